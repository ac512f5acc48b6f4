package com.zenmebex.base_ble.command;

import java.util.LinkedList;

/**
 * The GATT commands of one device. Android runs one GATT operation per connection at a time, so
 * commands wait here and the next one starts when the device reports the current one complete
 * (onCommandComplete, called from the GATT read, write and descriptor callbacks).
 */
public class BleCommandQueue {

    private final LinkedList<BleCommand> commands = new LinkedList<>();
    private BleCommand current;
    private boolean ignoreNextComplete;

    /**
     * Runs the command now, or after the ones already waiting.
     */
    public void send(BleCommand command) {
        enqueue(command);
        run();
    }

    /**
     * Adds a command and the chain behind it without starting it; run starts the queue.
     */
    public synchronized void enqueue(BleCommand command) {
        for (BleCommand c = command; c != null; c = c.getNext()) {
            commands.add(c);
        }
    }

    /**
     * Starts the next command unless one is running. A command that cannot start is skipped.
     */
    public synchronized void run() {
        while (current == null && !commands.isEmpty()) {
            BleCommand command = commands.poll();
            current = command;
            if (!command.execute()) {
                current = null;
            }
        }
    }

    public void onCommandComplete() {
        synchronized (this) {
            if (ignoreNextComplete) {
                ignoreNextComplete = false;
                return;
            }
            current = null;
        }
        run();
    }

    /**
     * The next onCommandComplete comes from a callback that ends no command, such as a
     * notification handled like a read, and is ignored.
     */
    public synchronized void ignoreNextComplete() {
        ignoreNextComplete = true;
    }

    /**
     * Drops every waiting command, e.g. when the connection is gone.
     */
    public synchronized void clear() {
        commands.clear();
        current = null;
        ignoreNextComplete = false;
    }
}

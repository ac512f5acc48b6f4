/*
 * Shows a keyboard of fifteen insert keys plus a delete key, and edits a ringtone held as two
 * parallel lists: integer codes 0 to 14 and the icon-font entity string drawn for each code. Key
 * presses insert at the cursor of the attached EditText, and delete removes the entry just before
 * it; getDeletePosition reads that cursor on every call and copies it into currentPosition.
 * setRingtoneText loads a code list from outside. After every insert, delete or load, the
 * KeyboardListener is notified so the owner can redraw from getTempRingtoneType and
 * getTempRingtone. setPlayState blocks new inserts while it is set.
 */
package com.zenmebex.swiftfinder.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenmebex.swiftfinder.R;

import java.util.ArrayList;
import java.util.List;

public class RingtoneEditKeyboard extends LinearLayout {

    /**
     * The key fields are filled by ButterKnife.bind in initViews and stay null until that call.
     */
    @BindView(R.id.one)
    TextView one;
    @BindView(R.id.two)
    TextView two;
    @BindView(R.id.three)
    TextView three;
    @BindView(R.id.four)
    TextView four;
    @BindView(R.id.five)
    TextView five;
    @BindView(R.id.six)
    TextView six;
    @BindView(R.id.seven)
    TextView seven;
    @BindView(R.id.oneUp)
    TextView oneUp;
    @BindView(R.id.twoUp)
    TextView twoUp;
    @BindView(R.id.threeUp)
    TextView threeUp;
    @BindView(R.id.fourUp)
    TextView fourUp;
    @BindView(R.id.fiveUp)
    TextView fiveUp;
    @BindView(R.id.sixUp)
    TextView sixUp;
    @BindView(R.id.sevenUp)
    TextView sevenUp;
    @BindView(R.id.delete)
    TextView delete;
    private KeyboardListener listener;
    /**
     * Set through setPlayState; while true, onViewClicked ignores presses, but onDeleteClick still
     * runs.
     */
    private boolean playing = false;

    /**
     * Codes in ringtone order. tempRingtoneType holds the matching icon entity at the same index,
     * so every change must touch both lists at one index.
     */
    private List<Integer> tempRingtone = new ArrayList();
    private List<String> tempRingtoneType = new ArrayList<>();
    /**
     * Source of the cursor; while it is null, every insert and delete works at position 0.
     */
    private EditText editText = null;
    /**
     * Overwritten by getDeletePosition and then set just after each insert or delete; it is not
     * read inside this class.
     */
    private int currentPosition = 0;


    public void setListener(KeyboardListener listener) {
        this.listener = listener;
    }

    public interface KeyboardListener {
        void onKeyboardListener();
    }

    public RingtoneEditKeyboard(Context context) {
        super(context);
    }

    public RingtoneEditKeyboard(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor inflates the layout and binds the keys.
        initViews(context);
    }

    private void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_ringtone_edit_keyboard, this, true);
        // Loaded from assets on each construction; the key labels set below are entity strings
        // drawn with this font.
        Typeface iconfont = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "iconfont.ttf");
        // Must run before the setTypeface calls below, because the key fields are filled here.
        ButterKnife.bind(view);
        one.setTypeface(iconfont);
        // Each key shows the same entity that onViewClicked stores for it, so stored entries match
        // the key faces; the delete key uses an entity that no code maps to.
        one.setText(Html.fromHtml("&#xe901;"));
        two.setTypeface(iconfont);
        two.setText(Html.fromHtml("&#xe902;"));
        three.setTypeface(iconfont);
        three.setText(Html.fromHtml("&#xe903;"));
        four.setTypeface(iconfont);
        four.setText(Html.fromHtml("&#xe904;"));
        five.setTypeface(iconfont);
        five.setText(Html.fromHtml("&#xe905;"));
        six.setTypeface(iconfont);
        six.setText(Html.fromHtml("&#xe906;"));
        seven.setTypeface(iconfont);
        seven.setText(Html.fromHtml("&#xe907;"));

        oneUp.setTypeface(iconfont);
        oneUp.setText(Html.fromHtml("&#xe908;"));
        twoUp.setTypeface(iconfont);
        twoUp.setText(Html.fromHtml("&#xe909;"));
        threeUp.setTypeface(iconfont);
        threeUp.setText(Html.fromHtml("&#xe90a;"));
        fourUp.setTypeface(iconfont);
        fourUp.setText(Html.fromHtml("&#xe90b;"));
        fiveUp.setTypeface(iconfont);
        fiveUp.setText(Html.fromHtml("&#xe90c;"));
        sixUp.setTypeface(iconfont);
        sixUp.setText(Html.fromHtml("&#xe90d;"));
        sevenUp.setTypeface(iconfont);
        sevenUp.setText(Html.fromHtml("&#xe90e;"));

        delete.setTypeface(iconfont);
        delete.setText(Html.fromHtml("&#xe910;"));
    }


    @OnClick({R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six, R.id.seven, R.id.oneUp, R.id.twoUp, R.id.threeUp, R.id.fourUp, R.id.fiveUp, R.id.sixUp, R.id.sevenUp, R.id.pause})
    public void onViewClicked(View view) {
        // Blocks inserts during playback, and the listener is not notified either.
        if (playing) {
            return;
        }
        // Caps the length at 39 entries: at 38 a press adds the 39th, and the next press returns
        // early.
        if (tempRingtoneType.size() >= 39 || tempRingtone.size() >= 39) {
            return;
        }
        // New entries go in at the cursor index. List.add throws if that index is beyond the list
        // size, so the EditText selection must stay between 0 and the list size.
        int position = getDeletePosition();
        switch (view.getId()) {
            // pause has no bound field but is clickable by its id; it stores code 0, which
            // getIconCode maps back to the same entity.
            case R.id.pause:
                tempRingtone.add(position, 0);
                tempRingtoneType.add(position, "&#xe914;");
                // The cursor moves past the new entry; for example, inserting at 2 into five
                // entries leaves six entries and the cursor at 3. Only the field changes, not the
                // EditText.
                setCurrentPosition(position + 1);
                break;
            case R.id.one:
                tempRingtone.add(position, 1);
                tempRingtoneType.add(position, "&#xe901;");
                setCurrentPosition(position + 1);
                break;
            case R.id.two:
                tempRingtone.add(position, 2);
                tempRingtoneType.add(position, "&#xe902;");
                setCurrentPosition(position + 1);
                break;
            case R.id.three:
                tempRingtone.add(position, 3);
                tempRingtoneType.add(position, "&#xe903;");
                setCurrentPosition(position + 1);
                break;
            case R.id.four:
                tempRingtone.add(position, 4);
                tempRingtoneType.add(position, "&#xe904;");
                setCurrentPosition(position + 1);
                break;
            case R.id.five:
                tempRingtone.add(position, 5);
                tempRingtoneType.add(position, "&#xe905;");
                setCurrentPosition(position + 1);
                break;
            case R.id.six:
                tempRingtone.add(position, 6);
                tempRingtoneType.add(position, "&#xe906;");
                setCurrentPosition(position + 1);
                break;
            case R.id.seven:
                tempRingtone.add(position, 7);
                tempRingtoneType.add(position, "&#xe907;");
                setCurrentPosition(position + 1);
                break;
            case R.id.oneUp:
                tempRingtone.add(position, 8);
                tempRingtoneType.add(position, "&#xe908;");
                setCurrentPosition(position + 1);
                break;
            case R.id.twoUp:

                tempRingtone.add(position, 9);
                tempRingtoneType.add(position, "&#xe909;");
                setCurrentPosition(position + 1);
                break;
            case R.id.threeUp:

                tempRingtone.add(position, 10);
                tempRingtoneType.add(position, "&#xe90a;");
                setCurrentPosition(position + 1);
                break;
            case R.id.fourUp:

                tempRingtone.add(position, 11);
                tempRingtoneType.add(position, "&#xe90b;");
                setCurrentPosition(position + 1);
                break;
            case R.id.fiveUp:

                tempRingtone.add(position, 12);
                tempRingtoneType.add(position, "&#xe90c;");
                setCurrentPosition(position + 1);
                break;
            case R.id.sixUp:
                tempRingtone.add(position, 13);
                tempRingtoneType.add(position, "&#xe90d;");
                setCurrentPosition(position + 1);
                break;
            case R.id.sevenUp:
                tempRingtone.add(position, 14);
                tempRingtoneType.add(position, "&#xe90e;");
                setCurrentPosition(position + 1);
                break;
            // Not reached for the listed ids; the listener still fires below.
            default:
                break;
        }
        // Fires after every accepted press so the owner can re-render from the lists.
        if (listener != null) {
            listener.onKeyboardListener();
        }

    }

    @OnClick(R.id.delete)
    void onDeleteClick() {
        // Removes the entry left of the cursor: at cursor 3, index 2 is removed and
        // currentPosition becomes 2; at cursor 0, nothing is removed.
        int position = getDeletePosition();
        if (tempRingtoneType.size() > 0 && tempRingtone.size() > 0) {
            if (position > 0) {
                setCurrentPosition(position - 1);
                tempRingtone.remove(position - 1);
                tempRingtoneType.remove(position - 1);
            }
        }
        // Notifies even when nothing was removed.
        if (listener != null) {
            listener.onKeyboardListener();
        }
    }

    /**
     * 获取当前光标位置
     */
    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int position) {
        currentPosition = position;
    }

    /**
     * 获取需要删除的位置
     */
    public int getDeletePosition() {
        // Without an EditText the cursor counts as the start, so inserts go to the front.
        if (editText == null) {
            currentPosition = 0;
            return 0;
        }
        // Refreshes currentPosition as a side effect of every call.
        currentPosition = editText.getSelectionStart();
        return editText.getSelectionStart();
    }

    /**
     * 设置编辑框
     */
    public void setEditText(EditText editText) {
        this.editText = editText;
    }


    /**
     * 设置文本
     */
    public void setRingtoneText(List<Integer> list) {
        // Replaces rather than appends, so both lists are emptied first.
        tempRingtone.clear();
        tempRingtoneType.clear();
        // strip trailing 15 entries
        while (!list.isEmpty() && list.get(list.size() - 1) == 15) {
            // Removes entries from the caller's list itself, so the caller sees that list
            // shortened.
            list.remove(list.size() - 1);
        }
        tempRingtone.addAll(list);
        // Rebuilds the entity list from the codes; any code outside 0 to 14 gets an empty string.
        for (Integer s : list) {
            String ringtoneType = getIconCode(s);
            tempRingtoneType.add(ringtoneType);
        }
        if (listener != null) {
            listener.onKeyboardListener();
        }
    }

    /**
     * Reverse of the code-to-entity mapping in onViewClicked; a null argument throws when the
     * switch unboxes it.
     */
    private String getIconCode(Integer s) {
        String ringtone = "";
        switch (s) {
            case 0:
                ringtone = "&#xe914;";
                break;
            case 1:
                ringtone = "&#xe901;";
                break;
            case 2:
                ringtone = "&#xe902;";
                break;
            case 3:
                ringtone = "&#xe903;";
                break;
            case 4:
                ringtone = "&#xe904;";
                break;
            case 5:
                ringtone = "&#xe905;";
                break;
            case 6:
                ringtone = "&#xe906;";
                break;
            case 7:
                ringtone = "&#xe907;";
                break;
            case 8:
                ringtone = "&#xe908;";
                break;
            case 9:
                ringtone = "&#xe909;";
                break;
            case 10:
                ringtone = "&#xe90a;";
                break;
            case 11:
                ringtone = "&#xe90b;";
                break;
            case 12:
                ringtone = "&#xe90c;";
                break;
            case 13:
                ringtone = "&#xe90d;";
                break;
            case 14:
                ringtone = "&#xe90e;";
                break;

        }
        return ringtone;
    }

    /**
     * Returns the live field rather than a copy, so a caller's edits change the keyboard's state.
     */
    public List<String> getTempRingtoneType() {
        return tempRingtoneType;
    }

    public List<Integer> getTempRingtone() {
        return tempRingtone;
    }

    public void setPlayState(boolean playing) {
        this.playing = playing;
    }
}

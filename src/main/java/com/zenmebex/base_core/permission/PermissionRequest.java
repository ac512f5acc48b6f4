package com.zenmebex.base_core.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Runtime permission requests for an activity or a support fragment. The result is delivered to
 * the host's methods annotated with {@link PermissionGranted} or {@link PermissionDenied} for the
 * request code.
 * <p>
 * Hosts forward only the request code and the permissions from onRequestPermissionsResult, so the
 * outcome is decided by checking each permission again.
 */
public final class PermissionRequest {
    private final Object host;
    private int requestCode;
    private String[] permissions = new String[0];

    private PermissionRequest(Object host) {
        this.host = host;
    }

    public static PermissionRequest with(Object host) {
        return new PermissionRequest(host);
    }

    public static PermissionRequest create(Activity activity) {
        return new PermissionRequest(activity);
    }

    public PermissionRequest requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public PermissionRequest setRequestCode(int requestCode) {
        return requestCode(requestCode);
    }

    public PermissionRequest permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public PermissionRequest setPermissions(String... permissions) {
        return permissions(permissions);
    }

    /**
     * Asks the system for the permissions not yet granted. When all are granted already, the
     * granted method is called at once.
     */
    public void request() {
        if (allGranted(getContext(host), permissions)) {
            invoke(host, PermissionGranted.class, requestCode);
            return;
        }
        if (host instanceof Fragment) {
            ((Fragment) host).requestPermissions(permissions, requestCode);
        } else {
            ActivityCompat.requestPermissions((Activity) host, permissions, requestCode);
        }
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void onRequestPermissionsResult(Object host, int requestCode, String[] permissions) {
        if (permissions.length > 0 && allGranted(getContext(host), permissions)) {
            invoke(host, PermissionGranted.class, requestCode);
        } else {
            invoke(host, PermissionDenied.class, requestCode);
        }
    }

    public static void handleResult(Object host, int requestCode, String[] permissions) {
        onRequestPermissionsResult(host, requestCode, permissions);
    }

    public static void onRequestResult(Object host, int requestCode, String[] permissions) {
        onRequestPermissionsResult(host, requestCode, permissions);
    }

    private static Context getContext(Object host) {
        return host instanceof Fragment ? ((Fragment) host).getContext() : (Context) host;
    }

    private static boolean allGranted(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Calls every method of the host's class chain that carries the annotation with this code.
     */
    private static void invoke(Object host, Class<? extends Annotation> type, int requestCode) {
        for (Class<?> clazz = host.getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
            for (Method method : clazz.getDeclaredMethods()) {
                Annotation annotation = method.getAnnotation(type);
                if (annotation == null || codeOf(annotation) != requestCode) {
                    continue;
                }
                method.setAccessible(true);
                try {
                    method.invoke(host);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e.getCause());
                }
            }
        }
    }

    private static int codeOf(Annotation annotation) {
        if (annotation instanceof PermissionGranted) {
            PermissionGranted granted = (PermissionGranted) annotation;
            return granted.value() != -1 ? granted.value() : granted.requestCode();
        }
        PermissionDenied denied = (PermissionDenied) annotation;
        return denied.value() != -1 ? denied.value() : denied.requestCode();
    }
}

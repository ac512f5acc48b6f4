/*
 * Static helpers for an Android app that tracks BLE devices and people. They cover package and
 * signature info, saving and copying images, Bluetooth and location state, a two-step location
 * permission flow, email and settings intents, and text built from times, distances, money,
 * accounts and integer codes. Most methods stand alone and share only outside state:
 * SFApplication's app context for strings, DataModel's user helper for units and rates, and the
 * application's shooting list. The static initializer reads a string resource through
 * SFApplication.getAppContext(), so this class must not be loaded before that context exists. For
 * location permission, call checkLocationPermission first, then pass the activity's permission
 * result to onLocationPermissionResult with the same callback.
 */
package com.zenmebex.swiftfinder.util;

import android.Manifest;
import android.app.Activity;
import android.app.KeyguardManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.bumptech.glide.request.RequestOptions;
import com.facebook.login.widget.ProfilePictureView;
import com.zenmebex.base_ble.util.DateFormatter;
import com.zenmebex.base_ble.util.HexUtil;
import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.PeopleHelper;
import com.zenmebex.base_model.bean.SFLocationBean;
import com.zenmebex.base_model.cache.CacheManager;
import com.zenmebex.base_model.config.Place;
import com.zenmebex.base_model.database.SFObjectProfile;
import com.zenmebex.base_model.database.UserProfile;
import com.zenmebex.base_model.model.PeopleModel;
import com.zenmebex.base_model.model.ShootingModel;
import com.zenmebex.bus_ble.BlueToothHelper;
import com.zenmebex.bus_ble.ble.BleDevice;
import com.zenmebex.map.MapsUtils;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.SFApplication;
import com.zenmebex.swiftfinder.setting.AppConfigManager2;
import com.vdurmont.emoji.EmojiParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

public class CommonUtils {

    private static final int ACTIVE_MODE = 1;
    /**
     * Level values matched by getLevelColor and getLevelColorStateList. In getLevelColor, 0 falls
     * through to 1 and both give white. Only the ColorStateList variant gives them different
     * colors.
     */
    public static final int NONE_MODE = 0;
    public static final int ONE_MODE = 1;
    /**
     * Built once, when the class is initialized. getInstructionsSuffix reads the language resource
     * through SFApplication.getAppContext(), so the suffix is fixed for the life of the process.
     * It is "_jp" only when that resource is "jp" at first use of this class. INSTRUCTIONSURL is
     * the same string under a second name.
     */
    public static final String instructionsUrl =
            "https://docs.example/pages/instructions" + getInstructionsSuffix();
    public static final String INSTRUCTIONSURL = instructionsUrl;

    /**
     * Reads this app's own PackageInfo with no flags. If the package manager reports the package
     * as not found, it returns "" rather than null.
     */
    public static String getAppVersionName(Context context) {
        try {
            PackageInfo pInfo =
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Returns the integer versionCode of this app's own package, or 0 when the package is not
     * found. Callers comparing versions should treat 0 as unknown.
     */
    public static int getAppVersionCode(Context context) {
        try {
            PackageInfo pInfo =
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Writes JPEG at quality 85 to path, replacing any existing file there, because
     * FileOutputStream opens without append. It returns true only after flush and close succeed.
     * Any exception, including a missing directory or a null bitmap, is printed and gives false.
     */
    public static boolean saveBitmapAsJpeg(Bitmap bitmap, String path) {
        try {
            File file = new File(path);
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            out.flush();
            out.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * FileUtil.uriToFile resolves the Uri to a File, and the copy goes into StorageUtil's image
     * directory under the name docFile. Only IOException is caught and turned into false. Any
     * other exception from these calls reaches the caller.
     */
    public static boolean copyUriToStorage(String docFile, Uri photo) {
        try {
            File sourceFile = FileUtil.uriToFile(SFApplication.getAppContext(), photo);
            String destPath = StorageUtil.getImageDir(SFApplication.getAppContext()) + File.separator + docFile;
            copyFile(sourceFile, new File(destPath));
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * transferFrom copies source.size() bytes into the destination starting at position 0. The
     * destination stream opens without append, so an existing file is overwritten. The finally
     * block closes whichever channels were opened, even when opening the second one or the
     * transfer throws.
     */
    private static void copyFile(File sourceFile, File destFile) throws IOException {
        FileChannel source = null;
        FileChannel destination = null;
        try {
            source = new FileInputStream(sourceFile).getChannel();
            destination = new FileOutputStream(destFile).getChannel();
            destination.transferFrom(source, 0, source.size());
        } finally {
            if (source != null) {
                source.close();
            }
            if (destination != null) {
                destination.close();
            }
        }
    }

    /**
     * Shrinks the JPEG until it is at most 100 KB by integer division, that is, under 103424 bytes
     * (101 × 1024). The loop compresses at 100, then 90, 80 and down to 20. After the 20 pass,
     * quality drops to 10 and the loop breaks, so the result can still exceed the limit.
     */
    private static byte[] compressBitmapToBytes(Bitmap bitmap) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);

        int quality = 100;
        while (outputStream.toByteArray().length / 1024 > 100) {
            outputStream.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            quality = quality - 10;
            if (quality <= 10) {
                break;
            }
        }
        byte[] bytes = outputStream.toByteArray();
        outputStream.close();
        return bytes;
    }

    /**
     * The subject is the localized feedback title, a space, the version name and "(Android)". The
     * body starts with getDeviceInfo() and a CRLF line break, followed by the localized feedback
     * text. It goes out through sendEmail, so only apps handling mailto are offered.
     */
    public static void sendFeedbackEmail(Context context) {
        CommonUtils.sendEmail(context, "feedback@mail.example",
                context.getResources().getString(R.string.feedback_mail_title) + " " + CommonUtils
                        .getAppVersionName(context) + "(Android)",
                getDeviceInfo() + "\r\n" + context.getResources()
                        .getString(R.string.feedback_mail_body));
    }

    /**
     * A null default adapter means the device has no Bluetooth. That case returns false, so
     * callers never prompt to turn on a radio that does not exist. It returns true only when an
     * adapter exists and is disabled.
     */
    public static boolean isBluetoothOff() {
        boolean isOff = false;
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            return false;
        }
        if (!bluetoothAdapter.isEnabled()) {
            isOff = true;
        }
        return isOff;
    }

    /**
     * Calls enable() only when an adapter exists and is not already on. enable() starts the switch
     * and returns before the radio is on, so callers that need it on must wait for the adapter
     * state to change.
     */
    public static void enableBluetooth() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            if (!bluetoothAdapter.isEnabled()) {
                bluetoothAdapter.enable();
            }
        }
    }

    /**
     * Exact, case-sensitive match of getDeviceType() against a two-letter code. isBeDevice,
     * isBpDevice and isSfDevice below work the same way, each with its own code.
     */
    public static boolean isPwDevice(BleDevice bleDevice) {
        if (bleDevice.getDeviceType().equals("pw")) {
            return true;
        }
        return false;
    }

    public static boolean isBeDevice(BleDevice bleDevice) {
        if (bleDevice.getDeviceType().equals("be")) {
            return true;
        }
        return false;
    }

    public static boolean isBpDevice(BleDevice bleDevice) {
        if (bleDevice.getDeviceType().equals("bp")) {
            return true;
        }
        return false;
    }

    /**
     * Unlike the device checks, this matches a prefix of the profile's object id, so any id
     * starting with "bp" counts.
     */
    public static boolean isBpProfile(SFObjectProfile sfObjectProfile) {
        if (sfObjectProfile.getObjectId().startsWith("bp")) {
            return true;
        }
        return false;
    }

    public static boolean isSfDevice(BleDevice bleDevice) {
        if (bleDevice.getDeviceType().equals("sf")) {
            return true;
        }
        return false;
    }

    /**
     * Compares the raw integer state of the device. This class gives no meaning to 0, 1 and 2;
     * callers supply it.
     */
    public static boolean isStateTwo(BleDevice bleDevice) {
        return bleDevice.getState() == 2;
    }

    public static boolean isStateOne(BleDevice bleDevice) {
        return bleDevice.getState() == 1;
    }

    public static boolean isStateZero(BleDevice bleDevice) {
        return bleDevice.getState() == 0;
    }

    /**
     * A shared object, whichever side of the sharing this user is on, may have been changed by
     * the other side, so its server copy is fetched again.
     */
    public static boolean needsShareQuery(BleDevice bleDevice) {
        return bleDevice.getSfObject().isShared() || bleDevice.getSfObject().isSharedByMe();
    }

    /**
     * Order of preference: "thoroughfare, locality", then thoroughfare alone, then "locality,
     * subLocality", then locality alone. A place that is not known, or has neither thoroughfare
     * nor locality, gives the localized unknown string. For example, a thoroughfare with no
     * locality returns just the thoroughfare, even if a subLocality is set.
     */
    private static String formatPlaceName(Place place) {
        if (!place.isKnown()) {
            return SFApplication.getAppContext().getString(R.string.unknow);
        }
        if (place.getThoroughfare() != null) {
            if (place.getLocality() != null) {
                return String.format("%s, %s", place.getThoroughfare(), place.getLocality());
            } else {
                return place.getThoroughfare();
            }
        } else if (place.getLocality() != null) {
            if (place.getSubLocality() != null) {
                return String.format("%s, %s", place.getLocality(), place.getSubLocality());
            } else {
                return place.getLocality();
            }
        }
        return SFApplication.getAppContext().getString(R.string.unknow);
    }

    /**
     * A floor or place counts only when it is non-null and non-empty. If there is no stored
     * last-seen place, the place falls back to the "near" string around formatPlaceName. That
     * fallback applies only when needNear is true and the object has a Place. Both parts join as
     * "floor - place", one part stands alone, and neither gives the unknown string. For example,
     * floor "2F" with no place and needNear false returns "2F".
     */
    public static String getLastSeenText(BleDevice bleDevice, boolean needNear) {
        String floorText =
                (bleDevice.getSfObject().getProfile().getLastSeenFloor() != null && !bleDevice.getSfObject().getProfile().getLastSeenFloor()
                        .isEmpty()) ? bleDevice.getSfObject().getProfile().getLastSeenFloor() : "";
        String placeText = (bleDevice.getSfObject().getProfile().getLastSeenPlace() != null && !bleDevice.getSfObject()
                .getProfile().getLastSeenPlace().isEmpty()) ? bleDevice.getSfObject().getProfile().getLastSeenPlace() :
                ((needNear && bleDevice.getSfObject().getPlace() != null) ? SFApplication
                        .getAppContext().getString(R.string.near, formatPlaceName(bleDevice.getSfObject().getPlace())) : "");
        if (!floorText.isEmpty() && !placeText.isEmpty()) {
            return String.format("%s - %s", floorText, placeText);
        } else if (!floorText.isEmpty()) {
            return String.format("%s", floorText);
        } else if (!placeText.isEmpty()) {
            return String.format("%s", placeText);
        }
        return SFApplication.getAppContext().getString(R.string.unknow);
    }

    /**
     * EmojiParser.parseToUnicode turns the emoji aliases in the string resource into Unicode
     * characters. The result is logged at debug level under ProfilePictureView's TAG before it is
     * returned.
     */
    public static String getEmojiString(Activity activity, int enumerationId) {
        String str = activity.getString(enumerationId);
        String val = EmojiParser.parseToUnicode(str);
        Log.d(ProfilePictureView.TAG, val);
        return val;
    }

    /**
     * Reads the first 8 bytes of the UUID's text form, not its raw bits, as a big-endian long.
     * Those bytes are the first eight hex characters, each an ASCII digit or a lowercase a–f, so
     * the top bit is clear. The number is therefore positive, and its base-36 form carries no
     * minus sign.
     */
    public static String generateRandomId() {
        UUID u = UUID.randomUUID();
        ByteBuffer bb = ByteBuffer.wrap(u.toString().getBytes());
        long num = bb.getLong();
        return Long.toString(num, 36);
    }

    /**
     * Looks up the platform dimen "status_bar_height" by name. It returns 0 when the resource id
     * is not found, so callers must handle a zero height.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources()
                .getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Returns 0 when the device reports a permanent menu key, even if the platform defines
     * "navigation_bar_height". Otherwise it returns that dimen in pixels, or 0 if it is missing.
     */
    public static int getNavigationBarHeight(Context context) {
        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        int id = context.getResources()
                .getIdentifier("navigation_bar_height", "dimen", "android");
        if (id > 0 && !hasMenuKey) {
            return context.getResources().getDimensionPixelSize(id);
        }

        return 0;
    }

    /**
     * Exact match on the device type for either code, unlike isPkOrBpProfileName below, which
     * matches substrings of the object name.
     */
    public static boolean isPkOrBpDevice(BleDevice bleDevice) {
        return bleDevice.getDeviceType().equals("pk") || bleDevice.getDeviceType().equals("bp");
    }

    /**
     * Matches "pk" or "bp" anywhere in the name, so a name that only contains these letters, such
     * as one with "bp" in the middle, also returns true.
     */
    public static boolean isPkOrBpProfileName(SFObjectProfile sfObjectProfile) {
        return sfObjectProfile.getObjectName().contains("pk") || sfObjectProfile.getObjectName()
                .contains("bp");
    }

    /**
     * Returns the fourth "/"-separated segment, but only when the link contains "product"
     * somewhere and splits into at least four parts. For example, "a/product/b/c" splits into a,
     * product, b, c and gives "c". Otherwise it returns "".
     */
    public static String getProductId(String device_deeplink) {
        String productId = "";
        if (device_deeplink.contains("product")) {
            String[] slot = device_deeplink.split("/");
            if (slot.length >= 4) {
                productId = slot[3];
            }
        }
        return productId;
    }

    /**
     * If the date falls on the same year, month and day as now in the default calendar, it shows a
     * short time only. Otherwise it shows a short date and time. Both formats use the default
     * locale. startDate holds the same instant as date.
     */
    public static String formatDateSmart(Date date) {
        long start = date.getTime();
        long now = System.currentTimeMillis();
        Calendar startCal = new GregorianCalendar();
        startCal.setTimeInMillis(start);
        Date startDate = startCal.getTime();

        Calendar nowCal = new GregorianCalendar();
        nowCal.setTimeInMillis(now);

        java.text.DateFormat f;
        if (startCal.get(Calendar.YEAR) == nowCal.get(Calendar.YEAR)
                && startCal.get(Calendar.MONTH) == nowCal.get(Calendar.MONTH)
                && startCal.get(Calendar.DAY_OF_MONTH) == nowCal.get(Calendar.DAY_OF_MONTH)) {
            f = java.text.DateFormat.getTimeInstance(java.text.DateFormat.SHORT);
        } else {
            f = java.text.DateFormat.getDateTimeInstance(java.text.DateFormat.SHORT, java.text.DateFormat.SHORT);
        }
        return f.format(startDate);
    }

    /**
     * Starts from the generic placeholder and replaces it only for the two icon names listed. A
     * null device or any other icon name keeps the placeholder, which getDeviceImageOptions then
     * uses for both loading and error.
     */
    public static int getDeviceIconRes(BleDevice mDevice) {
        int res = R.drawable.placeholder_image;
        if (mDevice != null) {
            String iconName = mDevice.getSfObject().getIconName();
            switch (iconName) {
                case "parking_placeholder":
                    res = R.drawable.parking_placeholder;
                    break;
                case "pebble_watch":
                    res = R.drawable.pebble_watch;
                    break;
            }
        }

        return res;
    }

    /**
     * Glide options that show the device's placeholder icon while loading and on failure.
     */
    public static RequestOptions getDeviceImageOptions(BleDevice bleDevice) {
        return new RequestOptions().placeholder(getDeviceIconRes(bleDevice)).error(getDeviceIconRes(bleDevice));
    }

    /**
     * time 0 means "now": both flags are false, so the month-day pattern formats the current time.
     * Otherwise, a year different from the current one selects the pattern with the year. The same
     * month and day, in the same year, selects time only. Anything else uses the month-day
     * pattern. The patterns come from string resources, and SimpleDateFormat uses the default
     * locale.
     */
    public static String formatTime(long time) {
        Calendar todayCal = Calendar.getInstance();
        Calendar timeCal = Calendar.getInstance();
        todayCal.setTime(new Date(System.currentTimeMillis()));
        timeCal.setTime(new Date(time));
        boolean isSameYear = time != 0 && timeCal.get(Calendar.YEAR) != todayCal.get(Calendar.YEAR);
        boolean isTodat =
                time != 0 && timeCal.get(Calendar.MONTH) == todayCal.get(Calendar.MONTH) && timeCal
                        .get(Calendar.DAY_OF_MONTH) == todayCal.get(Calendar.DAY_OF_MONTH);

        SimpleDateFormat simpleDateFormat;
        if (isSameYear) {
            simpleDateFormat =
                    new SimpleDateFormat(
                            SFApplication.getAppContext().getString(R.string.mmmm_d_yyyy_K_mm_a));
        } else if (isTodat) {
            simpleDateFormat =
                    new SimpleDateFormat(SFApplication.getAppContext().getString(R.string.k_mm_a));
        } else {
            simpleDateFormat =
                    new SimpleDateFormat(
                            SFApplication.getAppContext().getString(R.string.mmmm_d_K_mm_a));
        }

        return simpleDateFormat.format(time == 0 ? todayCal.getTime() : time);
    }

    /**
     * The context is ignored; it delegates to formatTime(long), which uses the application context
     * for its patterns.
     */
    public static String formatTime(Context context, long time) {
        return formatTime(time);
    }

    /**
     * Positions 0 to 3 map to four title resources. Any other position returns "".
     */
    public static String getDoubleClickTitle(int position) {
        switch (position) {
            case 0:
                return SFApplication.getAppContext().getString(R.string.double_click_title_1);
            case 1:
                return SFApplication.getAppContext().getString(R.string.double_click_title_2);
            case 2:
                return SFApplication.getAppContext().getString(R.string.double_click_title_3);
            case 3:
                return SFApplication.getAppContext().getString(R.string.double_click_title_4);
            default:
                return "";
        }
    }

    /**
     * Below Marshmallow, permissions come with install, so callback runs at once. On newer
     * versions, callback also runs at once if either fine or coarse location is granted. Only when
     * both are missing does a dialog appear, and dismissing it asks for both. In that case
     * callback does not run here; it runs from onLocationPermissionResult when the activity
     * forwards the result.
     */
    public static void checkLocationPermission(Activity activity, Callback callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED
                    && activity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                new AlertDialog.Builder(activity).setTitle(R.string.location_permission)
                        .setMessage(R.string.please_grant_location_permission)
                        .setPositiveButton(android.R.string.ok, null)
                        .setOnDismissListener(di -> requestLocationPermission(activity, di))
                        .show();
            } else {
                callback.run();
            }
        } else {
            callback.run();
        }
    }

    /**
     * Request code 1 must match the case in onLocationPermissionResult. The dialog argument is
     * unused.
     */
    private static void requestLocationPermission(Activity context, DialogInterface dialog) {
        context.requestPermissions(
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                1);
    }

    /**
     * Only request code 1 is handled, and only grantResults[0], the fine location result, decides.
     * Empty results (an interrupted request) count as denied. On denial a dialog is shown and
     * callback does not run.
     */
    public static void onLocationPermissionResult(Context context, int requestCode,
                                                  String[] permissions, int[] grantResults, Callback callback) {
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d(ProfilePictureView.TAG, "fine location permission granted");
                    callback.run();
                } else {
                    new AlertDialog.Builder(context).setTitle(R.string.functionality_limited)
                            .setCancelable(false)
                            .setMessage(R.string.location_permission_denied)
                            .setPositiveButton(android.R.string.ok, null)
                            .show();
                }
                return;
        }
    }

    /**
     * ACTION_SENDTO with a mailto Uri limits the chooser to apps that handle email addresses. The
     * subject and body travel as the standard extras.
     */
    public static void sendEmail(Context context, String email, String subject, String textBody) {
        Intent sendIntent = new Intent("android.intent.action.SENDTO",
                Uri.fromParts("mailto", email, null));
        sendIntent.putExtra("android.intent.extra.SUBJECT", subject);
        sendIntent.putExtra("android.intent.extra.TEXT", textBody);
        context.startActivity(Intent.createChooser(sendIntent,
                context.getResources().getString(R.string.send_email_title)));
    }

    /**
     * Returns true when at least one activity can receive ACTION_SEND with type text/html. An
     * empty query result returns false.
     */
    public static boolean isSwiftFinderNetWorkApp(Context context) {
        boolean isInstall;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/html");
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);
        isInstall = resolveInfos.size() == 0 ? false : true;
        return isInstall;
    }

    /**
     * Scales by densityDpi divided by 160, truncating toward zero. For example, 10 dp at 480 dpi
     * gives 10 × 3 = 30 px, and 1.5 dp at 240 dpi gives 2.25, so 2 px. The NoSuchFieldError branch
     * uses TypedValue.applyDimension with the same metrics.
     */
    public static int dpToPx(Context context, float dpValue) {
        int px;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        try {
            int densityDpi = metrics.densityDpi;
            px = (int) (dpValue * ((float) densityDpi / DisplayMetrics.DENSITY_DEFAULT));
        } catch (NoSuchFieldError e) {
            px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, metrics);
        }

        return px;
    }

    public static String getHostFromUrl(String urlString) {
        URI uri;
        try {
            uri = new URI(urlString);
            String host = uri.getHost();
            if (host == null) {
                return "";
            }
            if (host.startsWith("www.")) {
                host = host.substring(4);
            }
            return host;
        } catch (URISyntaxException e) {
            return "";
        }
    }

    /**
     * Hashes the first signing certificate with SHA-1 and writes each byte as two uppercase hex
     * digits followed by a colon. The final substring drops the trailing colon. The 20-byte digest
     * therefore gives 59 characters, as in "AB:0C:…". If the package or the algorithm is not
     * available, it returns null.
     */
    public static String getSignatureSha1(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(),
                            PackageManager.GET_SIGNATURES);
            byte[] cert = packageInfo.signatures[0].toByteArray();
            MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
            byte[] publicKey = messageDigest.digest(cert);
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < publicKey.length; i++) {
                String appendString = Integer.toHexString(0xFF & publicKey[i])
                        .toUpperCase(Locale.US);
                if (appendString.length() == 1) hexString.append("0");
                hexString.append(appendString);
                hexString.append(":");
            }

            String digest = hexString.toString();
            return digest.substring(0, digest.length() - 1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uses the app's own launcher intent with FLAG_ACTIVITY_CLEAR_TOP. If that activity is already
     * in the task, activities above it are finished and it receives the intent. The process itself
     * keeps running.
     */
    public static void restartApp(Context context) {
        Intent i = context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName());
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(i);
    }

    /**
     * diffSeconds holds whole minutes (milliseconds / 1000 / 60), and days, hours and minutes all
     * derive from it. The -1 value means forever. More than one day gives "N" and the days string,
     * exactly one day gives the one-day string, then hours, then minutes. For example, 200 minutes
     * ahead gives 3 hours. A time in the past makes every part non-positive and gives "0" with the
     * minutes string.
     */
    public static String formatMuteRemaining(long mute_until) {
        long diff = mute_until - System.currentTimeMillis();

        long diffSeconds = diff / 1000 / 60;
        long diffDays = diffSeconds / 1440;
        long diffHours = (diffSeconds / 60) % 24;
        long diffMinutes = diffSeconds % 60;

        if (mute_until == -1) {
            return SFApplication.getAppContext().getString(R.string.mute_forever);
        }

        if (diffDays > 0) {
            if (diffDays > 1)
                return diffDays + SFApplication.getAppContext().getString(R.string.mute_days);
            else
                return SFApplication.getAppContext().getString(R.string.one_day);
        }

        if (diffHours > 0)
            return diffHours + SFApplication.getAppContext().getString(R.string.hours);

        if (diffMinutes > 0)
            return diffMinutes + SFApplication.getAppContext().getString(R.string.min);

        return "0" + SFApplication.getAppContext().getString(R.string.min);

    }

    public static boolean isSameAppType(String type) {
        return TextUtils.equals("SafetyAbroad", type);
    }

    public static boolean isSwiftFinderApp() {
        return isSameAppType("SwiftFinder");
    }

    public static boolean isSafetyAbroadApp() {
        return isSameAppType("SafetyAbroad");
    }

    public static boolean isSeekApp() {
        return isSameAppType("Seek");
    }

    public static boolean isSwiftFinderNetWorkApp() {
        return isSameAppType("SwiftFinderNetWork");
    }

    /**
     * The edition with VIP membership and a signed-in account: the safety-abroad app.
     */
    public static boolean isVipEdition() {
        return isSafetyAbroadApp();
    }

    /**
     * The safety-abroad app works for a signed-in account, so the tutorial ends on the login
     * screen.
     */
    public static boolean isWxLoginEnabled() {
        return isSafetyAbroadApp();
    }

    /**
     * The consent to the service terms and privacy policy (PrivacyDialog) is asked for where the
     * app runs in Chinese.
     */
    public static boolean isPrivacyRequired() {
        return isChineseLanguage(SFApplication.getAppContext());
    }

    /**
     * Plain concatenation. A null ID or name appears as the text "null".
     */
    public static String buildWechatInfo(String ID, String name) {
        return "wechat:" + ID + " name:" + name;
    }

    /**
     * The answer comes from the platform bool "config_showNavigationBar" when it exists, otherwise
     * false. A system property can then override it. The display metrics gathered first do not
     * affect the result.
     */
    public static boolean hasNavigationBar(Activity mActivity) {
        DisplayMetrics dm = new DisplayMetrics();
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        display.getMetrics(dm);
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(realDisplayMetrics);
        } else {
            try {
                Class<?> cls = Class.forName("android.view.Display");
                Method method = cls.getMethod("getRealMetrics", DisplayMetrics.class);
                method.invoke(display, realDisplayMetrics);
            } catch (Exception e) {
                realDisplayMetrics.setToDefaults();
                e.printStackTrace();
            }
        }
        Resources rs = mActivity.getResources();
        boolean hasNavBar = false;

        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavBar = rs.getBoolean(id);
        }

        // qemu.hw.mainkeys overrides the config: "1" means hardware keys, "0" means a navigation bar
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavBar = true;
            }
        } catch (Exception e) {
            // Any reflection failure while reading the property forces false, even when the
            // platform config had said true.
            hasNavBar = false;
        }

        return hasNavBar;
    }

    /**
     * The name is "swift_" followed by the current local date as eight digits, year, month and
     * day, and ".xlog". It matches the file sendLogEmail looks for under filesDir/xlog.
     */
    public static String getLogFileName() {
        Date currentTime = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
        return "swift" + "_" + dateFormat.format(currentTime) + ".xlog";
    }


    /**
     * Flushes Logger first so today's log file holds the latest entries before it is attached. The
     * file is shared through FileProvider with the authority from the file_authority resource. The
     * email address argument is not used; the recipient is fixed.
     */
    public static void sendLogEmail(Context context, final String email, String account) {
        Logger.flush(false);
        File logPath = new File(context.getFilesDir() + File.separator + "xlog", getLogFileName());
        final Uri logUri =
                FileProvider.getUriForFile(context, context.getString(R.string.file_authority), logPath);
        Intent sendEpsIntent = new Intent(Intent.ACTION_SEND);
        sendEpsIntent.setType("vnd.android.cursor.dir/email");
        List<ResolveInfo> resInfoList =
                context.getPackageManager().queryIntentActivities(sendEpsIntent, PackageManager.MATCH_DEFAULT_ONLY);
        // A FileProvider Uri can be opened only by apps granted access. The target is chosen later
        // in the chooser, so every package whose activity matches this intent gets read and write
        // permission first.
        for (ResolveInfo resolveInfo : resInfoList) {
            context.grantUriPermission(resolveInfo.activityInfo.packageName, logUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        String to[] = {"feedback@mail.example"};
        sendEpsIntent.putExtra(Intent.EXTRA_EMAIL, to);
        sendEpsIntent.putExtra(Intent.EXTRA_STREAM, logUri);
        String Subject = getDeviceInfo() + " 2.5.1 log for " + account;
        sendEpsIntent.putExtra(Intent.EXTRA_SUBJECT, Subject);
        sendEpsIntent.putExtra(Intent.EXTRA_TEXT, "android log");
        context.startActivity(Intent.createChooser(sendEpsIntent,
                context.getString(R.string.send_email_title)));
    }

    /**
     * Logs an analytics event before building the intent. bindInfo fills placeholders in both the
     * subject and body resources. The recipient is a fixed address.
     */
    public static void sendUnbindDeviceEmail(Context context, String bindInfo) {
        EventTracker.logEvent("click_status",
                "NA", "sendUnbindEmail");
        String email = "feedback@mail.example";
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("vnd.android.cursor.dir/email");
        String[] to = {email};
        intent.putExtra(Intent.EXTRA_EMAIL, to);

        intent.putExtra(Intent.EXTRA_SUBJECT,
                context.getString(R.string.unbind_device_request_email_subject, bindInfo));

        intent.putExtra(Intent.EXTRA_TEXT,
                context.getString(R.string.unbind_device_request_email_message_body, bindInfo));
        context.startActivity(Intent.createChooser(intent,
                context.getString(R.string.send_email_title)));
    }

    /**
     * Same pattern as sendUnbindDeviceEmail. The subject is a fixed resource, and devicename and
     * content fill the body resource in that order.
     */
    public static void sendOwnerReportEmail(Context context, String devicename, String content) {
        EventTracker.logEvent("click_status",
                "NA", "ownerSendReportEmail");
        String email = "feedback@mail.example";
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("vnd.android.cursor.dir/email");
        String[] to = {email};
        intent.putExtra(Intent.EXTRA_EMAIL, to);

        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.owner_report_title));

        intent.putExtra(Intent.EXTRA_TEXT,
                context.getString(R.string.owner_report_email_msg, devicename, content));
        context.startActivity(Intent.createChooser(intent,
                context.getString(R.string.send_email_title)));
    }

    /**
     * Brand, model and OS release separated by single spaces. It is used in feedback and log email
     * subjects and bodies.
     */
    public static String getDeviceInfo() {
        StringBuilder builder = new StringBuilder();
        builder.append(android.os.Build.BRAND).append(" ")
                .append(android.os.Build.MODEL).append(" ").append(Build.VERSION.RELEASE);

        return builder.toString();
    }

    /**
     * Brand and model only, without the OS release that getDeviceInfo adds.
     */
    public static String getDeviceModel() {
        StringBuilder builder = new StringBuilder();
        builder.append(android.os.Build.BRAND).append(" ").append(android.os.Build.MODEL);

        return builder.toString();
    }

    /**
     * Tries the app notification settings screen, passing the package and uid under the
     * "app_package" and "app_uid" extras. If no activity handles it, it opens the app details
     * screen instead. Both start with request code 101, so the result returns to this activity's
     * onActivityResult.
     */
    public static void openNotificationSettings(Activity context) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
            context.startActivityForResult(intent, 101);
        } catch (ActivityNotFoundException e) {
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            context.startActivityForResult(intent, 101);
        }
    }

    /**
     * Same flow as the Activity version. It starts from the fragment, so the request code 101
     * result goes to the fragment's onActivityResult. The fragment must be attached, because
     * getActivity() supplies the package and uid.
     */
    public static void openNotificationSettings(Fragment context) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package",
                    context.getActivity().getPackageName());
            intent.putExtra("app_uid",
                    context.getActivity().getApplicationInfo().uid);
            context.startActivityForResult(intent, 101);
        } catch (ActivityNotFoundException e) {
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", context.getActivity().getPackageName(), null));
            context.startActivityForResult(intent, 101);
        }
    }

    /**
     * Reaches TabLayout's private "mTabStrip" field by reflection, looking it up on the runtime
     * class of tabs. Each tab view then gets zero padding, width 0 with weight 1 so the tabs share
     * the width equally, and left and right margins. The margins are converted from dip with the
     * system display metrics. If the field is missing, the exception is printed and the following
     * calls fail.
     */
    public static void setTabIndicatorPadding(TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                rightDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    /**
     * Returns true if either the GPS or the network provider is enabled. With no LocationManager,
     * it returns false.
     */
    public static boolean isLocationEnabled(Context context) {
        LocationManager lm =
                (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return false;
        }
        boolean network_enabled;
        boolean gps_enabled;
        gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gps_enabled || network_enabled;
    }

    /**
     * No user record, an empty token, or the literal token "anonymous" each count as anonymous.
     * Any other token counts as a signed-in user.
     */
    public static boolean isAnonymousUser() {
        UserProfile userInfo = DataModel.getInstance().getUserHelper().getUserInfo();
        if (userInfo == null) {
            return true;
        }
        String token = userInfo.getUserAuthToken();
        if (TextUtils.isEmpty(token) || TextUtils.equals(token, "anonymous")) {
            return true;
        }
        return false;
    }

    /**
     * Walks every installed package and compares its name, ignoring case, with one fixed package
     * name. It stops at the first match.
     */
    public static boolean isWeChatInstalled(Context context) {
        PackageManager manager = context.getPackageManager();
        List pkgList = manager.getInstalledPackages(0);
        if (null == pkgList) {
            return false;
        }
        for (int i = 0; i < pkgList.size(); i++) {
            PackageInfo pI = (PackageInfo) pkgList.get(i);
            if ("com.tencent.mm".equalsIgnoreCase(pI.packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Writes "<desc>.png" into the app's external Pictures directory and returns that absolute
     * path. Failures in createNewFile, open, flush or close are only logged or printed, and the
     * path is still returned. Only an exception from compress returns the marker string
     * "create_bitmap_error".
     */
    public static String saveBitmapAsPng(Context context, String desc, Bitmap bitmap) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File file = new File(dir.getAbsolutePath(), desc + ".png");
        try {
            file.createNewFile();
        } catch (IOException e) {

            Logger.logError("saveBitmap", "保存图片出错：" + e.toString());
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            return "create_bitmap_error";
        }
        try {
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return dir.getAbsolutePath() + File.separator + desc + ".png";
    }

    /**
     * Formats the resource with num and enlarges the first num.length() characters to 1.5×. This
     * matches the number only when the resource places it at the very start. For example, num "12"
     * enlarges the first two characters.
     */
    public static SpannableString buildSizedSpannable(Context charSequence, int resId, String num) {
        String format = charSequence.getString(resId, num);
        SpannableString spannable = new SpannableString(format);
        spannable.setSpan(new RelativeSizeSpan(1.5f), 0, num.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Enlarges everything before the first "." to 1.5×. For example, "3.50 km" enlarges "3".
     */
    public static SpannableString buildSpannableBeforeDot(String format) {
        SpannableString spannable = new SpannableString(format);
        spannable.setSpan(new RelativeSizeSpan(1.5f), 0, format.indexOf("."), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Formats the Joda DateTime with pattern str, in the China locale when the language resource
     * is "cn" and in the US locale otherwise. The locale controls month and day names.
     */
    public static String formatDateTime(String str, org.joda.time.DateTime dateTime) {
        String lang = SFApplication.getAppContext().getString(R.string.notification_language);
        if (TextUtils.equals(lang, "cn")) {
            return dateTime.toString(str, Locale.CHINA);
        } else {
            return dateTime.toString(str, Locale.US);
        }
    }

    /**
     * Unit 2 selects feet and miles; any other unit uses meters and kilometers. Each branch
     * switches to the larger unit at 1000 of the smaller one. For example, 850 gives "850.0"
     * meters and 2500 gives "2.5" km. In feet mode, 300 gives 984.2 feet, while 400 gives 1312.3
     * feet, over the limit, and so shows 0.00062 × 400 = 0.248, printed as "0.2" miles. The first
     * format.length() characters are enlarged.
     */
    public static SpannableString buildDistanceText(Context context, int distance) {
        String format = null;
        int resId = -1;
        int unit = DataModel.getInstance().getUserHelper().getDistanceUnit();

        if (unit != 2) {
            if (distance < 1000) {
                resId = R.string.compass_distance_unit_meters;
                format = String.format("%.1f", distance * 1.0);
            } else {
                resId = R.string.compass_distance_unit_kilometers;
                format = String.format("%.1f", ((double) distance) / 1000);
            }
        } else {
            double d = distance * 3.28083;
            if (d < 1000) {
                resId = R.string.compass_distance_unit_feets;
                format = String.format("%.1f", d);
            } else {
                resId = R.string.compass_distance_unit_miles;
                format = String.format("%.1f", 0.00062 * distance);
            }
        }
        String string = context.getString(resId, format);
        SpannableString spannable = new SpannableString(string);
        spannable.setSpan(new RelativeSizeSpan(1.5f), 0, format.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Same unit choice and thresholds as the int overload, but it returns a plain string with no
     * enlarged number.
     */
    public static String buildDistanceText(Context context, double distance) {
        String format = null;
        int resId = -1;
        int unit = DataModel.getInstance().getUserHelper().getDistanceUnit();

        if (unit != 2) {
            if (distance < 1000) {
                resId = R.string.compass_distance_unit_meters;
                format = String.format("%.1f", distance * 1.0);
            } else {
                resId = R.string.compass_distance_unit_kilometers;
                format = String.format("%.1f", distance / 1000);
            }
        } else {
            double d = distance * 3.28083;
            if (d < 1000) {
                resId = R.string.compass_distance_unit_feets;
                format = String.format("%.1f", d);
            } else {
                resId = R.string.compass_distance_unit_miles;
                format = String.format("%.1f", 0.00062 * distance);
            }
        }

        return context.getString(resId, format);

    }

    /**
     * Price type 2 takes the rate for the sub-category from AppConfigManager2, or 0 when none is
     * configured. Any other type uses the user's business rate. The money is rate × distance +
     * fee, rounded half-up to two decimals. For example, rate 0.5, distance 10 and fee 1.234 give
     * 6.234, which rounds to 6.23. The span enlarges the formatted string from its start to its
     * first dot.
     */
    public static SpannableString buildMoneyText(Context context, int distance, int priceType,
                                                 String category, double fee) {
        double rate = 0;
        if (priceType == 2) {
            Double propotionDouble =
                    AppConfigManager2.getInstance().getSubCategoryRate(category);
            if (propotionDouble == null) {
                rate = 0;
            } else {
                rate = propotionDouble.doubleValue();
            }
        } else {
            rate = DataModel.getInstance().getUserHelper().getBizRate();
        }
        double money = rate * distance + fee;

        money = new BigDecimal(money).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        String string = context.getString(R.string.compute_money, Double.toString(money));
        SpannableString spannable = new SpannableString(string);
        spannable.setSpan(new RelativeSizeSpan(1.5f), 0, string.indexOf("."), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;

    }

    /**
     * Matches the whole string against the platform's EMAIL_ADDRESS pattern.
     */
    public static boolean isEmailValid(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Asks CacheManager to delete its cache. Any exception is logged and printed instead of
     * reaching the caller.
     */
    public static void clearHttpCache(Context context) {
        try {
            CacheManager.getInstance(context)
                    .delete();
        } catch (Exception e) {
            Logger.logError(ProfilePictureView.TAG, "clearHttpCache: exception" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * replaceAll(".", "*") uses a regex dot, so every character becomes "*". For an email, a
     * one-character local part stays as is. A two-character local part keeps only its first
     * character. A longer one keeps its first and last characters, so "alice" becomes "a***e" with
     * the domain after it. For other accounts, "7" stays, "12" becomes "1*", and "12345" becomes
     * "1***5". An empty or null account gives "".
     */
    public static String maskAccount(String account) {
        if (TextUtils.isEmpty(account)) {
            return "";
        }
        if (isEmailValid(account)) {
            String name = account.substring(0, account.indexOf("@"));
            if (name.length() == 2) {
                String starName = account.substring(1, account.indexOf("@"));
                starName = starName.replaceAll(".", "*");
                return account.substring(0, 1) + starName + account.substring(account.indexOf("@"));
            } else if (name.length() == 1) {
                return account;
            } else {
                String starName = account.substring(1, account.indexOf("@") - 1);
                starName = starName.replaceAll(".", "*");
                return account.substring(0, 1) + starName +
                        account.substring(account.indexOf("@") - 1);
            }
        } else {
            if (account.length() == 1) {
                return account;
            } else if (account.length() == 2) {
                String starName = account.substring(1).replaceAll(".", "*");
                return account.substring(0, 1) + starName;
            } else {
                String starName = account.substring(0, 1);
                String middleName = account.substring(1, account.length() - 1);
                middleName = middleName.replaceAll(".", "*");
                starName = starName + middleName + account.substring(account.length() - 1);
                return starName;
            }
        }
    }

    /**
     * Reads the notification_language resource, so the answer follows the resource chosen for the
     * device's locale, not a user setting.
     */
    public static boolean isChineseLanguage(Context context) {
        String lang = context.getString(R.string.notification_language);
        return TextUtils.equals(lang, "cn");
    }

    public static boolean isJapaneseLanguage(Context context) {
        String lang = context.getString(R.string.notification_language);
        return TextUtils.equals(lang, "jp");
    }

    /**
     * A list shorter than n is returned as the same object, not a copy. Otherwise it draws random
     * indices and retries duplicates (i--) until it has n distinct ones. The picked elements come
     * back in draw order. When the size equals n, this returns every element in random order. An n
     * of zero or less returns an empty list.
     */
    public static List randomSample(List fullList, int n) {
        List smallerList = new ArrayList();
        if (fullList.size() < n) {
            return fullList;
        }
        Random rl = new Random();
        List indexList = new ArrayList();
        for (int i = 0; i < n; i++) {
            int sample = rl.nextInt(fullList.size());
            if (!indexList.contains(sample)) {
                indexList.add(sample);
                smallerList.add(fullList.get(sample));
                continue;
            } else {
                i--;
            }
        }
        return smallerList;
    }

    /**
     * Shows one highlight around target with a "got it" dismiss button. Both the sequence config
     * and the item wait 500 ms before showing.
     */
    public static void showTutorial(Activity activity, View target, int desResId) {
        ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(500);
        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(activity);
        sequence.setConfig(config);

        int textColor = ContextCompat.getColor(activity, R.color.colorDismissText);
        sequence.addSequenceItem(new MaterialShowcaseView
                .Builder(activity)
                .setTarget(target)
                .setShapePadding(36)
                .setDismissText(R.string.got_it)
                .setDismissTextColor(textColor)
                .setContentText(activity.getString(desResId))
                .setDelay(500)
                .build());

        sequence.start();
    }

    /**
     * Builds a sequence of up to two highlights in order. A null target skips its step, so passing
     * two nulls starts an empty sequence.
     */
    public static void showTutorial(Activity activity, View firstTarget, int firstResId,
                                    View secondTarget, int secondResId) {
        ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(500);
        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(activity);
        sequence.setConfig(config);

        int textColor = ContextCompat.getColor(activity, R.color.colorDismissText);
        if (firstTarget != null) {
            sequence.addSequenceItem(new MaterialShowcaseView
                    .Builder(activity)
                    .setTarget(firstTarget)
                    .setShapePadding(36)
                    .setDismissText(R.string.got_it)
                    .setDismissTextColor(textColor)
                    .setContentText(activity.getString(firstResId))
                    .setDelay(500)
                    .build());
        }
        if (secondTarget != null) {
            sequence.addSequenceItem(new MaterialShowcaseView
                    .Builder(activity)
                    .setTarget(secondTarget)
                    .setShapePadding(36)
                    .setDismissText(R.string.got_it)
                    .setDismissTextColor(textColor)
                    .setContentText(activity.getString(secondResId))
                    .setDelay(500)
                    .build());
        }

        sequence.start();
    }

    /**
     * Types 0 to 6 map to relationship strings. Type 7 and unknown types give "".
     * getReverseRelationshipText and getStringOrEmpty treat 7 and other values the same way.
     */
    public static String getRelationshipText(Context context, int type) {
        switch (type) {
            case 0:
                return context.getString(R.string.relationship_child);
            case 1:
                return context.getString(R.string.relationship_parent);
            case 2:
                return context.getString(R.string.relationship_grandparent);
            case 3:
                return context.getString(R.string.relationship_spouse);
            case 4:
                return context.getString(R.string.relationship_partner);
            case 5:
                return context.getString(R.string.relationship_patient);
            case 6:
                return context.getString(R.string.relationship_friend);
            case 7:
                return "";
            default:

                return "";

        }
    }

    /**
     * Gives the other side's role for the same type. Child and parent swap, grandparent becomes
     * grandchild, and patient becomes doctor. Spouse, partner and friend map to themselves.
     */
    public static String getReverseRelationshipText(Context context, int type) {
        switch (type) {
            case 0:
                return context.getString(R.string.relationship_parent);
            case 1:
                return context.getString(R.string.relationship_child);
            case 2:
                return context.getString(R.string.relationship_grandchild);
            case 3:
                return context.getString(R.string.relationship_spouse);
            case 4:
                return context.getString(R.string.relationship_partner);
            case 5:
                return context.getString(R.string.relationship_doctor);
            case 6:
                return context.getString(R.string.relationship_friend);
            case 7:
                return "";
            default:
                return "";
        }
    }

    /**
     * The owner word before a relationship ("My" in "My child"), or "" for a type that has no
     * relationship text.
     */
    public static String getClassifyName(Context context, int type, String owner) {
        return TextUtils.isEmpty(getRelationshipText(context, type)) ? "" : owner;
    }

    /**
     * Type 1 gives the second label. Type 0 and any other value give the first.
     */
    public static String getShootingTypeText(Context context, int type) {
        switch (type) {
            case 0:
                return context.getString(R.string.shooting_type_1);
            case 1:
                return context.getString(R.string.shooting_type_2);
            default:
                return context.getString(R.string.shooting_type_1);
        }
    }

    /**
     * Looks up the greeting's incident id in the application's shooting list. If the id matches,
     * the incident's type label fills the shooting_msg_me_title string. A missing model, greeting
     * or id, or no match, gives "".
     */
    public static String getSecurityIncidentText(Context context, PeopleModel peopleModel) {
        if (peopleModel == null ||
                peopleModel.getPeacefulGreeting() == null ||
                TextUtils.isEmpty(
                        peopleModel.getPeacefulGreeting().getSecurityIncident())
                ) {
            return "";
        } else {
            String shootingID = peopleModel.getPeacefulGreeting().getSecurityIncident();
            List<ShootingModel> shootingList = ((SFApplication) context.getApplicationContext()).getShootingModels();
            for (ShootingModel model : shootingList) {
                if (TextUtils.equals(model.getId(), shootingID)) {
                    return context.getString(R.string.shooting_msg_me_title,
                            getShootingTypeText(context, model.getType()));
                }
            }
            return "";
        }
    }

    /**
     * Same lookup as getSecurityIncidentText, but it returns the matched model's type. It returns
     * -1 when there is nothing to look up or no match.
     */
    public static int getSecurityIncidentType(Context context, PeopleModel peopleModel) {
        if (peopleModel == null ||
                peopleModel.getPeacefulGreeting() == null ||
                TextUtils.isEmpty(
                        peopleModel.getPeacefulGreeting().getSecurityIncident())
                ) {
            return -1;
        } else {
            String shootingID = peopleModel.getPeacefulGreeting().getSecurityIncident();
            List<ShootingModel> shootingList = ((SFApplication) context.getApplicationContext()).getShootingModels();
            for (ShootingModel model : shootingList) {
                if (TextUtils.equals(model.getId(), shootingID)) {
                    return model.getType();
                }
            }
            return -1;
        }
    }

    /**
     * Levels 0 and 1, and any value outside 0 to 5, give white. Levels 2 to 5 each get their own
     * background color.
     */
    public static int getLevelColor(Context context, int level) {
        switch (level) {
            case NONE_MODE:

            case ONE_MODE:
                return ContextCompat.getColor(context, R.color.white);
            case 2:
                return ContextCompat.getColor(context, R.color.bg_color59);
            case 3:
                return ContextCompat.getColor(context, R.color.bg_color56);
            case 4:
                return ContextCompat.getColor(context, R.color.bg_color55);

            case 5:
                return ContextCompat.getColor(context, R.color.bg_color54);
            default:
                return ContextCompat.getColor(context, R.color.white);
        }

    }

    /**
     * Unlike getLevelColor, -1 gives white, and 0 and 1 have their own colors. Values outside -1
     * to 5 fall back to the text_color2 tint.
     */
    public static ColorStateList getLevelColorStateList(Context context, int level) {
        switch (level) {
            case -1:
                return ColorStateList.valueOf(ContextCompat.getColor(context, R.color.white));
            case NONE_MODE:
                return ColorStateList.valueOf(ContextCompat.getColor(context, R.color.bg_color58));
            case ONE_MODE:
                return ColorStateList.valueOf(ContextCompat.getColor(context, R.color.bg_color52));
            case 2:
                return ColorStateList.valueOf(ContextCompat.getColor(context, R.color.bg_color57));
            case 3:
                return ColorStateList.valueOf(ContextCompat.getColor(context, R.color.bg_color56));
            case 4:
                return ColorStateList.valueOf(ContextCompat.getColor(context, R.color.bg_color55));

            case 5:
                return ColorStateList.valueOf(ContextCompat.getColor(context, R.color.bg_color54));
            default:
                return ColorStateList.valueOf(ContextCompat.getColor(context, R.color.text_color2));
        }
    }

    /**
     * The platform wraps an SSID in double quotes when it decodes as UTF-8. Removing every quote
     * character gives the bare name in that case.
     */
    public static String getWifiSsid(Context context) {
        WifiManager wifiMan = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMan.getConnectionInfo();
        String ssid = wifiInfo.getSSID();
        return ssid.replace("\"", "");
    }

    /**
     * Reads the current charge percentage from BatteryManager. It defaults to 100 if the service
     * lookup or the property read throws an Exception.
     */
    public static int getBatteryLevel(Context context) {
        int level = 100;
        try {
            BatteryManager bm = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            level = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return level;
    }

    /**
     * Returns the default time zone's offset from UTC in milliseconds at the current moment,
     * including daylight saving. For UTC+8 that is 28,800,000.
     */
    public static int getTimeZoneOffset() {
        TimeZone tz = java.util.TimeZone.getDefault();
        Calendar cal = GregorianCalendar.getInstance(tz);
        int offsetInMillis = tz.getOffset(cal.getTimeInMillis());
        return offsetInMillis;
    }

    /**
     * difference is in whole seconds. Under 60 gives "just now", under 3600 gives minutes, under
     * 86400 gives hours, and anything else gives days. For example, 150 s gives "2" with the
     * minutes string, and 90000 s gives "1" with the days string. A future timestamp makes the
     * difference negative, so it also reads "just now".
     */
    public static String getTimeAgo(Context context, long time) {
        long difference = 0;
        Long timestamp = time;  //the timestamp

        long mDate = new Date().getTime();
        difference = (mDate - timestamp) / 1000;
        if (difference < 60) {   //if time is below 60 seconds

            return context.getResources().getString(R.string.just_now);
        } else if (difference >= 60 && difference < (60 * 60)) {  //if time is below 1 hour

            return String.valueOf((difference / (60))) + context.getResources()
                    .getString(R.string.mins_ago);
        } else if (difference >= (60 * 60) && difference < (60 * 60 * 24)) {  //if time is below 1 day

            return String.valueOf((difference / (60 * 60))) + context.getResources()
                    .getString(R.string.hours_ago);
        } else {

            return String.valueOf((difference / (60 * 60 * 24))) + context.getResources()
                    .getString(R.string.days_ago);

        }
    }

    /**
     * Accepts either an Android Location or an SFLocationBean; any other object or null gives
     * null. It returns the first model in list order whose MapsUtils.distanceBetween result is
     * 20000 or less, not the nearest one. It returns null if no model is that close or the list is
     * null.
     */
    public static ShootingModel findNearbyShooting(Context context, Object location) {

        double locationLa2 = 0;
        double locationLo2 = 0;

        if (location == null) {
            return null;
        }
        if (location instanceof Location) {
            locationLa2 = ((Location) location).getLatitude();
            locationLo2 = ((Location) location).getLongitude();
        } else if (location instanceof SFLocationBean) {
            locationLa2 = ((SFLocationBean) location).getLa();
            locationLo2 = ((SFLocationBean) location).getLo();
        } else {
            return null;
        }

        List<ShootingModel> shootingList = ((SFApplication) context.getApplicationContext()).getShootingModels();
        if (shootingList == null) {
            return null;
        }
        for (ShootingModel model : shootingList) {
            double distance = MapsUtils.distanceBetween(locationLa2, locationLo2, model.getLatitude(),
                    model.getLongtitude());
            if (distance <= 20000) {
                return model;
            }
        }
        return null;
    }

    /**
     * Returns true if any of the following holds: the keyguard restricts input, the adapter
     * listener reports isForeground(), or the top activity is null, finishing or destroyed. It
     * returns false only when all of them are false.
     */
    public static boolean isScreenLocked() {
        Activity topActivity = BlueToothHelper.getInstance().getAdapterListener().getTopActivity();
        boolean isTopActivityForeground = BlueToothHelper.getInstance().getAdapterListener().isForeground();

        KeyguardManager km =
                (KeyguardManager) SFApplication.getAppContext().getSystemService(Context.KEYGUARD_SERVICE);

        if (km.inKeyguardRestrictedInputMode() || isTopActivityForeground ||
                topActivity == null || topActivity.isFinishing() || topActivity.isDestroyed()) {
            return true;
        }
        return false;
    }


    // Reads bits 3..11 of the decoded value's binary form
    public static int getDeviceCodeBits(String type)  {
        try {
            byte[] typeBytes = HexUtil.hexToBytes(type);
            StringBuilder result = new StringBuilder();
            for (int i = 0; i < typeBytes.length; i++) {
                // Each decoded byte becomes exactly eight binary characters, padded on the left
                // with zeros. For example, hex "FF00" gives "1111111100000000". Bits 3 to 11 are
                // then "111110000", which is 496.
                result.append(String.format("%8s", Integer.toBinaryString(typeBytes[i] & 0xFF)).replace(' ', '0'));
            }
            // substring(3, 12) needs at least two decoded bytes. With one byte it throws, and the
            // catch returns -1.
            String value = result.substring(3, 12);
            return Integer.parseInt(value, 2);
        } catch (Exception e) {
            Logger.logException(ProfilePictureView.TAG, e);
            return -1;
        }


    }

    // Reads the first three bits of the decoded value's binary form
    public static int getDeviceTypeBits(String type)  {
        try {
            byte[] typeBytes = HexUtil.hexToBytes(type);
            StringBuilder result = new StringBuilder();
            for (int i = 0; i < typeBytes.length; i++) {
                // Same eight-characters-per-byte expansion as getDeviceCodeBits. The first three
                // characters of "FF00" are "111", which gives 7. A single byte is enough here.
                result.append(String.format("%8s", Integer.toBinaryString(typeBytes[i] & 0xFF)).replace(' ', '0'));
            }
            String value = result.substring(0, 3);
            return Integer.parseInt(value, 2);
        } catch (Exception e) {
            Logger.logException(ProfilePictureView.TAG, e);
            return -1;
        }
    }


    /**
     * The action run once location permission is confirmed, either right away in
     * checkLocationPermission or later in onLocationPermissionResult.
     */
    public interface Callback {
        void run();
    }

    /**
     * The added time starts from now, or from the person's current VIP expiry when that is still
     * in the future. Unit 1 counts value months of 30 days each. Any other unit counts value
     * weeks, turned into days. For example, 2 weeks gives 14 days and the day string with "14". 5
     * weeks gives 35 days, 30 or more, so the month string with 35/30 = "1". The expiry date from
     * DateFormatter fills the second placeholder.
     */
    public static String getVipExpireText(Context context, int unit, int value, String peopleId) {
        long expireTime = System.currentTimeMillis();
        PeopleModel peopleModel = PeopleHelper.getInstance().getCareForById(peopleId);
        if (peopleModel != null
                && peopleModel.getVipInfo() != null
                && peopleModel.getVipInfo().getVipExpireTime() > System.currentTimeMillis()) {
            expireTime = peopleModel.getVipInfo().getVipExpireTime();
        }

        if (unit == 1) {
            expireTime = expireTime + value * 30 * 24 * 3600 * 1000L;
            String expireDate = DateFormatter.formatDate(expireTime);
            return context.getString(R.string.vip_month, Integer.toString(value), expireDate);
        } else {
            value = value * 7;

            expireTime = expireTime + value * 24 * 3600 * 1000L;
            String expireDate = DateFormatter.formatDate(expireTime);
            if (value < 30) {
                return context.getString(R.string.vip_day, Integer.toString(value), expireDate);
            } else {
                return context
                        .getString(R.string.vip_month, Integer.toString((int) (value / 30)),
                                expireDate);
            }
        }
    }

    /**
     * Runs during class initialization for instructionsUrl, so it reads the language resource only
     * once.
     */
    private static String getInstructionsSuffix() {
        String lang = SFApplication.getAppContext().getString(R.string.notification_language);
        if (TextUtils.equals(lang, "jp")) {
            return "_jp";
        }
        return "";
    }

    /**
     * Opens a fixed web page with ACTION_VIEW. It expects a browser-like activity to handle it.
     */
    public static void openOutbreakPage(Context context) {
        Uri uri = Uri.parse("https://outbreak.example/ncov/");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }

    /**
     * A linear scale where -127 maps to 0 and -30 maps to 100. For example, -80 gives 47 / 97 ×
     * 100 ≈ 48.5, truncated to 48. Values above -30 exceed 100 and values below -127 go negative,
     * because nothing clamps them.
     */
    public static int estimateSignalPercent(int rssi) {
        double percent = ((rssi + 127) / 97.0) * 100;
        return (int) percent;
    }

    /**
     * Constant true, so callers gain no condition from it. isAlwaysAllowed below is the same.
     */
    public static boolean isAlwaysEnabled() {
        return true;
    }

    public static boolean isAlwaysAllowed() {
        return true;
    }

    /**
     * Thresholds are checked from the top: 95, 80, 50, 20, 5. For example, 60 gives level 3 and 10
     * gives the red level-1 icon. Anything under 5, including negative values, gives the red empty
     * icon.
     */
    public static int getBatteryIconWhite(int batteryLevel) {
        if (batteryLevel >= 95) {
            return R.drawable.ic_battery_white_5;
        } else if (batteryLevel >= 80) {
            return R.drawable.ic_battery_white_4;
        } else if (batteryLevel >= 50) {
            return R.drawable.ic_battery_white_3;
        } else if (batteryLevel >= 20) {
            return R.drawable.ic_battery_white_2;
        } else if (batteryLevel >= 5) {
            return R.drawable.ic_battery_red_1;
        } else {
            return R.drawable.ic_battery_red_0;
        }
    }

    /**
     * Types 0 to 6 return value unchanged, and 7 or any other type returns "". This is the same
     * split as getRelationshipText, where 7 has no relationship text.
     */
    public static String getStringOrEmpty(Context context, int type, String value) {
        switch (type) {
            case 0:

                return value;


            case 1:

                return value;


            case 2:

                return value;

            case 3:

                return value;

            case 4:

                return value;

            case 5:

                return value;

            case 6:

                return value;

            case 7:
                return "";
            default:

                return "";

        }
    }

    /**
     * Thresholds 95, 80, 50 and 20 pick the four grey icons. Anything below 20 uses the red empty
     * icon shared with getBatteryIconWhite.
     */
    public static int getBatteryIconGrey(int batteryLevel) {
        if (batteryLevel >= 95) {
            return R.drawable.battery_icon_grey_4;
        } else if (batteryLevel >= 80) {
            return R.drawable.battery_icon_grey_3;
        } else if (batteryLevel >= 50) {
            return R.drawable.battery_icon_grey_2;
        } else if (batteryLevel >= 20) {
            return R.drawable.battery_icon_grey_1;
        } else {
            return R.drawable.ic_battery_red_0;
        }
    }
    /**
     * Types 0 to 4 pick specific place icons; every other type uses the generic one.
     * getPlaceIconWhite below maps the same numbers to the white versions.
     */
    public static int getPlaceIcon(int type) {
        switch (type){
            case 0:
                return R.drawable.ic_home;
            case 1:
                return R.drawable.ic_school;
            case 2:
                return R.drawable.ic_work;
            case 3:
                return R.drawable.ic_gym;
            case 4:
                return R.drawable.ic_grocery_store;
            default:
                return R.drawable.ic_other;

        }
    }
    public static int getPlaceIconWhite(int type) {
        switch (type){
            case 0:
                return R.drawable.ic_home_white;
            case 1:
                return R.drawable.ic_school_white;
            case 2:
                return R.drawable.ic_work_white;
            case 3:
                return R.drawable.ic_gym_white;
            case 4:
                return R.drawable.ic_store_white;
            default:
                return R.drawable.ic_other_white;

        }
    }

    /**
     * Quarter steps: 75 and up, 50, 25, then everything below 25, including negative values.
     * Higher levels select lower-numbered icons after the full one.
     */
    public static int getBatteryBigIcon(int batteryLevel) {
        if (batteryLevel >= 75) {
            return R.drawable.ic_battery_big_full;
        } else if (batteryLevel >= 50) {
            return R.drawable.ic_battery_big_1;
        } else if (batteryLevel >= 25) {
            return R.drawable.ic_battery_big_2;
        } else {
            return R.drawable.ic_battery_big_3;
        }
    }
    /**
     * States 0 to 3 each have an icon. Unknown values reuse the state-0 icon.
     */
    public static int getReplyStatusIcon(int securityIncident) {
        switch (securityIncident){
            case 0:
                return R.drawable.ic_reply_status_initial;
            case 1:
                return R.drawable.ic_reply_status_wait;
            case 2:
                return R.drawable.ic_reply_status_safty;
            case 3:
                return R.drawable.ic_reply_status_timeout;
            default:
                return R.drawable.ic_reply_status_initial;

        }
    }
    /**
     * Only state 3 gets the timeout icon. States 0 to 2 and any other value share the waiting
     * icon.
     */
    public static int getReplyStatusSmallIcon(int securityIncident) {
        switch (securityIncident){
            case 0:
            case 1:
                return R.drawable.ic_wait_reply_small;
            case 2:
                return R.drawable.ic_wait_reply_small;
            case 3:
                return R.drawable.ic_timeout_small;
            default:
                return R.drawable.ic_wait_reply_small;

        }
    }

    /**
     * States 1 to 3 have list icons. State 0 and unknown values use the initial list icon.
     */
    public static int getListReplyStatusIcon(int securityIncident) {
        switch (securityIncident){
            case 1:
                return R.drawable.ic_list_wait_reply_small;
            case 2:
                return R.drawable.ic_list_replied_small;
            case 3:
                return R.drawable.ic_list_timeout_small;
            default:
                return R.drawable.ic_list_wait_reply_init;

        }
    }
    /**
     * States 2 and 3 get their own icons. State 1 and any other value use the initial icon.
     */
    public static int getPermissionIcon(int securityIncident) {
        switch (securityIncident){
            case 1:
                return R.drawable.ic_permission_initial;
            case 2:
                return R.drawable.ic_permission_replied;
            case 3:
                return R.drawable.ic_permission_timeout;
            default:
                return R.drawable.ic_permission_initial;

        }
    }

}

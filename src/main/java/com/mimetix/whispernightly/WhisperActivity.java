/*
 * Runs one screen for writing, viewing and replying to short messages that pair a header picture
 * with a background colour. onCreate reads the mode from the "state" extra, or forces editing for
 * a shared-text intent, and calls one init method for that mode. Editing goes from restoreState to
 * the image chooser, then to picking and cropping, and finally to a background thread that
 * processes the cropped file. The colour comes from presets, the picture's palette, a random value
 * or custom sliders, and applyBackground draws it. Network calls go through one Volley queue via
 * addRequest. Calls that need a user id pass through sendUserRequest, which may log in first or
 * wait for a permission, then reaches the named method by reflection. The fields color, imagePath
 * and noPhoto survive recreation through onSaveInstanceState and restoreState.
 */
package com.mimetix.whispernightly;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.CardView;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A single activity whose behaviour branches on mode. Most fields are package-visible so the
 * listener classes constructed with this activity can read and change them.
 */
public class WhisperActivity extends AppCompatActivity {
    /**
     * Recreated for each send in sendWhisper and dismissed in setLoadingState, so it always refers
     * to the most recently shown dialog.
     */
    ProgressDialog progressDialog;
    DisplayMetrics displayMetrics;
    /**
     * Bare file name of the header picture, resolved against getExternalFilesDir(null). An empty
     * string means no picture has been chosen yet, which restoreState treats as "start from the
     * chooser".
     */
    String imagePath = "";
    String replyContent;
    /**
     * Current background colour as ARGB. It is written by randomizeColor, loadImage, restoreState
     * and initFromMessage, and it is saved under "backColor".
     */
    int color;
    /**
     * 来自Intent的state：1 编辑，2 查看消息，3 回复，4 按id查看
     */
    int mode;
    /**
     * 等待权限授予后再调用的方法名
     */
    private String pendingMethod;
    /**
     * 等待权限授予后再调用的方法参数
     */
    private Object[] pendingArgs;
    /**
     * 顶部图片
     */
    ImageView photoView;
    /**
     * 菜单按钮
     */
    private ImageButton menuButton;
    /**
     * 背景颜色面板
     */
    private View colorPanel;
    /**
     * 主要按钮
     */
    AppCompatButton primaryButton;
    /**
     * 次要按钮
     */
    AppCompatButton secondaryButton;
    /**
     * 消息内容输入框
     */
    AppCompatEditText messageEditText;
    /**
     * 请求标签
     */
    private final String requestTag = "whisper_activity_request_tag";
    /**
     * Created in onCreate before any init path runs, because addRequest needs it. It is stopped in
     * onDestroy.
     */
    private RequestQueue requestQueue;
    /**
     * 菜单
     */
    PopupMenu popupMenu;
    /**
     * Taken from the "private" flag of the "msg" bundle when that bundle is present; otherwise it
     * keeps false.
     */
    boolean isPrivate = false;
    /**
     * 无图片
     */
    boolean noPhoto = false;
    /**
     * Stays -1 unless reply mode stores the notification id here in initWithReply.
     */
    long messageId = -1;
    long whisperId;
    String imageBase64;
    int ownerUid;
    /**
     * Picked-image Uri held while READ_EXTERNAL_STORAGE is requested with code 1. It is consumed
     * and reset to Uri.EMPTY in onRequestPermissionsResult.
     */
    private Uri pendingUri;
    /**
     * Kept on the activity so the hex watcher created in showCustomColorDialog stays reachable
     * after that method returns.
     */
    TextWatcher textWatcher;

    /**
     * 计算字面颜色和背景颜色的对比度
     *
     * @param foreground 前景颜色
     * @param background 背景颜色
     * @return 对比度
     */
    public static double contrastRatio(final int foreground, final int background) {
        // Only an opaque background gives a defined result, because the foreground is flattened
        // onto it below.
        if (Color.alpha(background) != 255) {
            throw new IllegalArgumentException("background can not be translucent: #"
                    + Integer.toHexString(background));
        }
        // A translucent foreground is first composited over the background, so the luminance used
        // is the colour actually seen.
        int fg = foreground;
        if (Color.alpha(fg) < 255) {
            // Flatten
            fg = ColorUtils.compositeColors(fg, background);
        }

        // Each relative luminance gets 0.05 added, and the foreground term is divided by the
        // background term. White on black gives 1.05 / 0.05 = 21, and black on white gives about
        // 0.048. The result falls below 1 whenever the foreground is darker than the background.
        final double a = ColorUtils.calculateLuminance(fg) + 0.05;
        final double b = ColorUtils.calculateLuminance(background) + 0.05;
        return a / b;
    }

    public static int resolveColor(Context context, int resColor) {
        return ContextCompat.getColor(context, resColor);
    }

    /**
     * 取出图片中最主要的颜色
     */
    @ColorInt
    int dominantColor(@NonNull Bitmap bitmap) {
        // Prefers the dominant swatch and falls back to the first non-null swatch in the list. It
        // returns 0 when the palette found none, and loadImage reads 0 as "keep the current
        // colour".
        Palette.Swatch result = null;
        Palette palette = Palette.from(bitmap).generate();
        result = palette.getDominantSwatch();
        if (result == null) {
            for (Palette.Swatch swatch : palette.getSwatches()) {
                if (swatch != null) {
                    result = swatch;
                    break;
                }
            }
        }
        return result == null ? 0 : result.getRgb();
    }

    /**
     * 取得一个String的MD5签名
     *
     * @param msg 要得到MD5的String
     * @return this String的MD5签名
     */
    public static String md5(String msg) {
        // Hashes the string's bytes in the platform default charset, so the same text on devices
        // with different defaults can give different digests.
        return md5(msg.getBytes());
    }

    /**
     * Encodes the request signature text as Base64 without line breaks, so it is a valid header
     * value.
     */
    public static String encodeSignature(String text) {
        // NO_WRAP keeps the output on one line. The default flags would insert newlines, which a
        // header value cannot contain.
        return Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
    }

    /**
     * 取得一个字节数组的MD5签名
     *
     * @param bytes 原始字节数组
     * @return 此数组的MD5签名
     */
    @NonNull
    public static String md5(@NonNull byte[] bytes) {
        // Stays an empty string if the MD5 algorithm is unavailable, because the exception is only
        // printed.
        String signature = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(bytes);
            byte messageDigest[] = digest.digest();
            //转换成16进制
            BigInteger bi = new BigInteger(1, messageDigest);
            signature = bi.toString(16);
            // signature does not change inside the loop, so the loop runs exactly 32 minus the
            // original length times. For example, a 30-character hex string gets two leading
            // zeros, giving the fixed 32 characters.
            if (signature.length() < 32) {
                StringBuilder sb = new StringBuilder(signature);
                for (int i = 0; i < 32 - signature.length(); i++) {
                    sb.insert(0, "0");
                }
                signature = sb.toString();
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return signature;
    }

    /**
     * 按id显示一条消息
     *
     * @param id 消息id，同时也是通知id
     */
    private void initWithId(long id, Bundle savedInstanceState) {
        // The message id doubles as the notification id, so opening the message clears its
        // notification. The cast keeps only the low 32 bits of the id: 4294967297 becomes 1.
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel((int) id);
        this.whisperId = id;
        // Viewing by id is read-only, so the editor is disabled and made non-focusable before the
        // buttons are bound.
        messageEditText.setEnabled(false);
        messageEditText.setFocusable(false);
        // The card layout listener is attached only in portrait, where the card shares the screen
        // with the 0.382-height colour panel set in onCreate.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            final CardView messageCard = (CardView) findViewById(R.id.message_card);
            messageCard.getViewTreeObserver().addOnGlobalLayoutListener(
                    new CardLayoutListener(this, messageCard));
        }
        // bindButtons disables both buttons and starts returnWhisper through the user-request
        // path.
        bindButtons();
    }

    /**
     * 回复一条消息
     */
    private void initWithReply(long notificationId, String reply, Bundle savedInstanceState) {
        // Clears the notification that opened the reply, using the same id truncated to int.
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel((int) notificationId);
        // The reply screen is the editing screen, so restoreState runs first and the reply id and
        // text are stored afterwards. Hiding secondaryButton leaves only the send button, whose
        // listener restoreState has just set.
        restoreState(savedInstanceState);
        this.messageId = notificationId;
        this.replyContent = reply;
        secondaryButton.setVisibility(View.GONE);
    }

    /**
     * 从Uri取得文件路径后开始裁剪
     */
    private void startCropFromUriHelper(Uri uri) {
        // PathResolver turns the picked Uri into a file path. startCrop shows a toast instead of
        // cropping when that path is null or empty.
        String path = PathResolver.getPath(this, uri);
        startCrop(path);
    }

    /** 用于初始化和恢复onSaveInstanceState()保存的状态 */
    private void restoreState(Bundle savedInstanceState){
        // 隐藏加载提示
        findViewById(R.id.loading_view).setVisibility(View.GONE);
        // Re-enables both buttons, which bindButtons or sendWhisper may have made unclickable.
        primaryButton.setClickable(true);
        secondaryButton.setClickable(true);

        // With no saved state, or with saved state holding neither a picture name nor a colour,
        // editing starts from the image chooser. Otherwise the saved picture, colour and no-photo
        // flag are restored.
        if (savedInstanceState == null || (savedInstanceState.getString("imgPath").isEmpty() && savedInstanceState.getInt("backColor") == 0)) {
            showImageChooser();
        } else {
            noPhoto = savedInstanceState.getBoolean("isNoPhoto", false);
            setLoadingState(false);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                // Three fifths of the screen width matches the 5:3 aspect requested from the
                // cropper. On a 1080-pixel-wide screen this gives 648 pixels.
                int maxHeight = displayMetrics.widthPixels * 3 /5;
                // 真正设置进去的是像素
                messageEditText.setMinimumHeight(maxHeight);
            }
            imagePath = savedInstanceState.getString("imgPath");
            // A missing or unreadable file decodes to null, and the photo view is then left
            // unchanged.
            File imgFile = new File(getExternalFilesDir(null), imagePath);
            Bitmap bitmap = BitmapFactory.decodeFile(imgFile.getPath());
            // The saved colour is applied before the picture, so the panel is coloured even when
            // no bitmap loads.
            color = savedInstanceState.getInt("backColor");
            applyBackground(color);
            if (bitmap != null) {
                // Pixel counts are compared, not sides. A 2000x1500 bitmap (3,000,000 pixels) on a
                // 1080x1920 screen (2,073,600 pixels) is scaled and cropped to screen size.
                if (bitmap.getWidth() * bitmap.getHeight() > displayMetrics.widthPixels * displayMetrics.heightPixels) {
                    // bitmap超过屏幕大小
                    bitmap = BitmapUtils.scaleCrop(bitmap, displayMetrics.widthPixels, displayMetrics.heightPixels);
                }
                photoView.setImageBitmap(bitmap);
            }
        }

        // These listeners are set on both branches, so a recreated activity gets the same editing
        // controls as a fresh one.
        photoView.setOnClickListener(new ImageSourceClickListener(this));

        ((NestedScrollView) findViewById(R.id.scroll_view)).setOnScrollChangeListener(new ScrollMarginListener(this));
        setupPreviewClick();

        secondaryButton.setText(R.string.btn_color);
        primaryButton.setText(R.string.btn_send);

        primaryButton.setOnClickListener(new SendClickListener(this));

        // In editing, the secondary button is labelled with the colour text and the primary button
        // sends.
        secondaryButton.setOnClickListener(new RefreshClickListener2(this));
    }

    private void initFromMessage(Bundle bundle, Bundle savedInstanceState) {
        // Reads the message fields straight from the "msg" bundle; the picture itself is not
        // loaded here.
        whisperId = bundle.getLong("id");
        // On the first creation on Lollipop and later, an enter-transition listener is registered
        // instead of calling bindButtons here. On recreation, or on older systems, the buttons are
        // bound immediately.
        if (savedInstanceState == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getSharedElementEnterTransition().addListener(new EnterTransitionListener(this));
        } else {
            bindButtons();
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            final CardView messageCard = (CardView) findViewById(R.id.message_card);
            messageCard.getViewTreeObserver().addOnGlobalLayoutListener(
                    new CardLayoutListener2(this, messageCard));
        }
        messageEditText.setEnabled(false);
        messageEditText.setFocusable(false);
        // For a private message the palette button container is hidden.
        if (bundle.getBoolean("is_private", false)) {
            findViewById(R.id.btn_palette_container).setVisibility(View.GONE);
        }
        // The background comes from the message's stored colour, not from the picture.
        color = bundle.getInt("background");
        applyBackground(color);
        messageEditText.setText(bundle.getString("text"));
    }

    /**
     * 显示url所指的图片并记下文件名，本地文件不存在时从网络上获取
     *
     * @param imageView     要设置Bitmap的控件
     * @param url           文件路径
     * @param naiveResponse 是否按图片取背景颜色
     */
    void loadImage(ImageView imageView, String url, boolean naiveResponse) {
        // The file name is the text after the last "/": "a/b/c.jpg" gives "c.jpg". An empty name,
        // or the literal "null", means the message has no picture, and the card collapses.
        if (url.substring(url.lastIndexOf("/") + 1).isEmpty() || url.substring(url.lastIndexOf("/") + 1).contentEquals("null")) {
            setLoadingState(false);
        } else {
            // Downloaded pictures are cached in getExternalFilesDir(null) under that same name. A
            // present file is therefore used without any request.
            File imgFile = new File(getExternalFilesDir(null), url.substring(url.lastIndexOf("/") + 1));
            if (imgFile.exists()) {
                imagePath = url.substring(url.lastIndexOf("/") + 1);
                // Decoding is sampled to the screen size, and the overlay text takes the swatch's
                // title colour so it stays readable on the picture.
                Bitmap image = BitmapUtils.decodeSampledFile(imgFile.getAbsolutePath(), displayMetrics.widthPixels, displayMetrics.heightPixels);
                imageView.setImageBitmap(image);
                ((TextView) findViewById(R.id.image_text)).setTextColor(swatchTextColor(image));
                // When naiveResponse is set, the picture's dominant colour replaces the
                // background, unless dominantColor returned 0 for "no swatch".
                if (naiveResponse) {
                    int myColor = dominantColor(image);
                    if (myColor != 0) {
                        color = myColor;
                        applyBackground(color);
                    }
                }
                setLoadingState(true);
            } else {
                // The no-photo setting suppresses downloads only while viewing (modes 2 and 4).
                // When editing or replying, a missing file is still fetched.
                if (MyApp.isNoPhoto() && (mode == 2 || mode == 4)) {
                    setLoadingState(false);
                } else {
                    // 从网上下载
                    FileRequest request = new FileRequest(url, new ImageLoadListener2(this, url, imageView, naiveResponse), new RetryErrorListener(this));
                    addRequest(request);
                }
            }
        }
    }

    void addRequest(Request request) {
        // Sets a 5000 ms timeout with zero retries and a backoff multiplier of 1, so a failed
        // request reaches its error listener after one attempt.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1F));
        requestQueue.add(request);
    }

    /**
     * Without a user id (uid <= 0), a login request with the device id runs first and
     * LoginResponseListener2 carries the method name and arguments. With no device id, the call is
     * parked in pendingMethod/pendingArgs and READ_PHONE_STATE is requested with code 2, which
     * onRequestPermissionsResult uses to retry. With a user id, the method is invoked directly.
     */
    void sendUserRequest(String methodName, Object... args) {
        // MyApp.uid at 0 or below means no account yet, so a login must come first.
        if (MyApp.uid <= 0) {
            String account = MyApp.getInstance().getDeviceIdentifier(this);
            if (account != null) {
                addRequest(new SerialRequest4(this, Request.Method.POST, MyApp.serverUrl + "users2.php", new LoginResponseListener2(this, methodName, args), new ReplyErrorListener(this), account));
            } else {
                // The call is parked here for onRequestPermissionsResult case 2 to replay once
                // READ_PHONE_STATE is answered.
                pendingMethod = methodName;
                pendingArgs = args;
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 2);
                } else {
                    // The permission is already held but no device id was returned. Only the
                    // button that sendWhisper disabled is re-enabled, and the parked call stays
                    // stored.
                    secondaryButton.setClickable(true);
                }
            }
        } else {
            invokeMethod(methodName, args);
        }
    }

    void sendAction(boolean offline, int actionId) {
        // With offline set, the call goes back through sendUserRequest with false as the first
        // argument. A method of this signature reached again through invokeMethod then takes the
        // request branch instead.
        if (offline) {
            sendUserRequest(MyApp.getCurrentMethodName(), false, actionId);
        } else {
            addRequest(new ActionRequest(this, Request.Method.POST, MyApp.serverUrl + "action.php", new LikeCountResponseListener(this, actionId), new ImageErrorListener(this), actionId));
        }
    }

    public static int darken(int color) {
        // The arithmetic shift sign-extends the alpha byte, which gives -1 for an opaque colour.
        // Color.argb packs it back by shifting it left 24 bits, so the alpha byte is kept.
        int alpha = color >> 24;
        int red = 0xff & (color >> 16);
        int green = 0xff & (color >> 8);
        int blue = 0xff & color;
        // Each channel is scaled by 0.7 and floored. For 0xFF3F51B5, red 63 becomes 44, green 81
        // becomes 56 and blue 181 becomes 126.
        return Color.argb(alpha, (int) Math.floor(0.7 * red), (int) Math.floor(0.7 * green), (int) Math.floor(0.7 * blue));
    }

    /**
     * 按编号取预设颜色
     *
     * @param id 预设颜色编号，0到18
     */
    public static int getPaletteColor(Context context, int id) {
        // Ids 0 to 18 give the 19 presets shown by showColorPicker and drawn from by
        // randomizeColor. Any other id falls back to the same colour as 18.
        switch (id) {
            case 0:
                return resolveColor(context, R.color.material_blue_grey_800);
            case 1:
                return resolveColor(context, R.color.material_blue_grey_600);

            case 2:
                return resolveColor(context, R.color.material_blue_800);
            case 3:
                return resolveColor(context, R.color.material_blue_200);
            case 4:
                return resolveColor(context, R.color.material_blue_400);
            case 5:
                return resolveColor(context, R.color.material_blue_A200);

            case 6:
                return resolveColor(context, R.color.material_cyan_400);
            case 7:
                return resolveColor(context, R.color.material_cyan_200);
            case 8:
                return resolveColor(context, R.color.material_cyan_800);
            case 9:
                return resolveColor(context, R.color.material_cyan_A200);

            case 10:
                return resolveColor(context, R.color.material_deep_purple_400);
            case 11:
                return resolveColor(context, R.color.material_deep_purple_A200);

            case 12:
                return resolveColor(context, R.color.material_deep_purple_800);
            case 13:
                return resolveColor(context, R.color.material_green_200);
            case 14:
                return resolveColor(context, R.color.material_green_600);
            case 15:
                return resolveColor(context, R.color.material_green_300);
            case 16:
                return resolveColor(context, R.color.material_green_100);
            case 17:
                return resolveColor(context, R.color.material_green_400);
            case 18:
                return resolveColor(context, R.color.material_green_50);

            default:
                return resolveColor(context, R.color.material_green_50);
        }
    }

    /**
     * Uses the same swatch choice as dominantColor but returns the swatch's title-text colour. It
     * returns 0 when the palette has no swatch.
     */
    int swatchTextColor(@NonNull Bitmap bitmap) {
        Palette.Swatch result = null;
        Palette palette = Palette.from(bitmap).generate();
        result = palette.getDominantSwatch();
        if (result == null) {
            for (Palette.Swatch swatch : palette.getSwatches()) {
                if (swatch != null) {
                    result = swatch;
                    break;
                }
            }
        }
        return result == null ? 0 : result.getTitleTextColor();
    }

    /**
     * 启动裁剪图片的Activity
     */
    private void startCrop(String path) {
        // A null or empty path shows a toast and starts no crop.
        if (path == null || path.length() <= 0) {
            Toast.makeText(this, "路径为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // Requests a 5:3 crop written to "temp" in the external cache. onActivityResult's
        // request-code-2 branch reads the result back from that same file.
        Intent intent = new Intent("com.android.camera.action.CROP");
        File imageFile = new File(path);
        intent.setDataAndType(Uri.fromFile(imageFile), "image/*");
        intent.putExtra("aspectX", 5);
        intent.putExtra("aspectY", 3);
        intent.putExtra("output", Uri.fromFile(new File(getExternalCacheDir(), "temp")));
        startActivityForResult(intent, 2);
    }

    /**
     * 调用一个指定名称、指定参数的方法
     * 参数类型必须严格匹配，所以暂不支持超类型参数
     */
    private void invokeMethod(String methodName, Object... args) {
        try {
            // Varargs box primitive arguments, but getDeclaredMethod needs exact parameter types.
            // Each wrapper is therefore mapped back to its primitive class. For example,
            // [Boolean.FALSE, Integer] resolves a method taking (boolean, int), such as
            // sendAction.
            Class<?>[] parameterTypes = new Class[args.length];
            for (int i = 0; i < args.length; i++) {
                if (args[i] instanceof Integer) {
                    parameterTypes[i] = int.class;
                } else if (args[i] instanceof Byte) {
                    parameterTypes[i] = byte.class;
                } else if (args[i] instanceof Short) {
                    parameterTypes[i] = short.class;
                } else if (args[i] instanceof Long) {
                    parameterTypes[i] = long.class;
                } else if (args[i] instanceof Float) {
                    parameterTypes[i] = float.class;
                } else if (args[i] instanceof Double) {
                    parameterTypes[i] = double.class;
                } else if (args[i] instanceof Boolean) {
                    parameterTypes[i] = boolean.class;
                } else if (args[i] instanceof Character) {
                    parameterTypes[i] = char.class;
                } else {
                    // Any other argument matches only its exact runtime class, so a parameter
                    // declared as a supertype is not found.
                    parameterTypes[i] = args[i].getClass();
                }
            }
            // getDeclaredMethod searches only this class, which lets it reach private methods such
            // as returnWhisper. A lookup or invocation failure is only printed, so the parked call
            // silently does nothing.
            WhisperActivity.class.getDeclaredMethod(methodName, parameterTypes).invoke(this, args);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    private void returnWhisper(boolean offline) {
        if (offline) {
            sendUserRequest(MyApp.getCurrentMethodName(), false);
        } else {
            // With an id available, the return request is posted to return_whisper.php.
            // ContentResponseListener handles the reply.
            addRequest(new IdRequest(this, Request.Method.POST, MyApp.serverUrl + "return_whisper.php", new ContentResponseListener(this), new ErrorReportListener(this)));
        }
    }

    public static Drawable getTileDrawable(int id) {
        // Ids 0 to 3 map to the four tiles; 4 and every other id give the no-image drawable.
        switch (id) {
            case 0:
                return ContextCompat.getDrawable(MyApp.getInstance(), R.drawable.tile1);
            case 1:
                return ContextCompat.getDrawable(MyApp.getInstance(), R.drawable.tile2);
            case 2:
                return ContextCompat.getDrawable(MyApp.getInstance(), R.drawable.tile3);
            case 3:
                return ContextCompat.getDrawable(MyApp.getInstance(), R.drawable.tile4);
            case 4:
                return ContextCompat.getDrawable(MyApp.getInstance(), R.drawable.no_img);
            default:
                return ContextCompat.getDrawable(MyApp.getInstance(), R.drawable.no_img);
        }
    }

    /**
     * Returns a raw List of Integer ARGB values, empty for a null bitmap. showColorPicker casts it
     * back to List<Integer>.
     */
    private List getPaletteColors(@Nullable Bitmap bitmap) {
        if (bitmap == null) {
            return new ArrayList();
        }

        Palette palette = Palette.from(bitmap).generate();
        List<Palette.Swatch> swatches = palette.getSwatches();
        List<Integer> colors = new ArrayList<>();
        for (Palette.Swatch swatch : swatches) {
            if (swatch != null) {
                colors.add(swatch.getRgb());
            }
        }
        // The palette's swatches are ordered by ColorComparator before they are shown.
        Collections.sort(colors, new ColorComparator(this));
        return colors;
    }

    /**
     * 图片读取结束后设置相应的UI
     *
     * @param loaded 是否已显示图片
     */
    void setLoadingState(boolean loaded) {
        // Loaded false collapses the picture area. The card keeps half its current height as a
        // minimum and wraps its content, and the photo view is hidden.
        if (!loaded) {
            // 缩小ImageView容器高度
            CardView imageContainer = (CardView) findViewById(R.id.message_card);
            imageContainer.setMinimumHeight(imageContainer.getHeight() / 2);
            imageContainer.setVisibility(View.VISIBLE);
            ((FrameLayout.LayoutParams) imageContainer.getLayoutParams()).height = FrameLayout.LayoutParams.WRAP_CONTENT;
            photoView.setVisibility(View.GONE);
        }
        // 隐藏提示文字
        findViewById(R.id.loading_view).setVisibility(View.GONE);
        // Any exception from dismissing the dialog is printed and swallowed, so callers continue
        // normally.
        try {
            progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getColorName(int id) {
        // Ids 0 to 3 name red, yellow, green and blue; 4 and any other id give purple.
        switch (id) {
            case 0:
                return MyApp.getInstance().getString(R.string.txt_red);
            case 1:
                return MyApp.getInstance().getString(R.string.txt_yellow);
            case 2:
                return MyApp.getInstance().getString(R.string.txt_green);
            case 3:
                return MyApp.getInstance().getString(R.string.txt_blue);
            case 4:
                return MyApp.getInstance().getString(R.string.txt_purple);
            default:
                return MyApp.getInstance().getString(R.string.txt_purple);
        }
    }

    void sendWhisper(boolean offline) {
        // The secondary button is disabled before anything else. It is re-enabled in restoreState
        // or in the permission paths of sendUserRequest and onRequestPermissionsResult.
        secondaryButton.setClickable(false);
        if (offline) {
            sendUserRequest(MyApp.getCurrentMethodName(), false);
        } else {
            // A fresh non-cancelable dialog blocks the screen until setLoadingState dismisses it.
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getString(R.string.txt_sending));
            progressDialog.show();
            addRequest(new PostRequest(this, Request.Method.POST, MyApp.serverUrl + "insert_whisper2.php", new ReplySubmitListener(this), new RetryErrorListener2(this)));
        }
    }

    /**
     * 随机出新的背景颜色：1 取预设颜色，2 取任意颜色
     */
    final void randomizeColor(int id) {
        // Case 1 picks one of the 19 presets, because Math.random() * 19 truncates to 0..18. Case
        // 2 builds a random 24-bit RGB and forces full alpha. Any other id keeps the current
        // colour but still shows the snackbar.
        switch (id) {
            case 1:
                int newColor = getPaletteColor(this, (int) (Math.random() * 19));
                this.color = newColor;
                applyBackground(newColor);
                break;
            case 2:
                this.color = ((int) (Math.random() * 0x100_00_00)) | 0xff_00_00_00;
                applyBackground(color);
                break;
            default:
                break;
        }
        setupPreviewClick();
        messageEditText.requestFocus();
        // For an opaque colour, toHexString gives "ffRRGGBB", so substring(2) shows the six RGB
        // digits. The snackbar action repeats the same kind of randomisation.
        Snackbar.make(findViewById(R.id.btn_palette_container), "#" + Integer.toHexString(color).substring(2), Snackbar.LENGTH_SHORT)
                .setActionTextColor(color).setAction("再换个", new ModeClickListener(this, id)).show();
    }

    /**
     * 设置背景主题色
     */
    final void applyBackground(@ColorInt int colorPrimary) {
        // The status bar takes the colour darkened to 70%, and the recents entry takes the colour
        // itself. Both calls exist only from Lollipop on, while the panel colour is set on every
        // version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(darken(colorPrimary));
            setTaskDescription(new ActivityManager.TaskDescription(null, null, colorPrimary));
        }
        colorPanel.setBackgroundColor(colorPrimary);
    }

    final void bindButtons() {
        // Replaces any editing listeners with the viewing actions, and disables both buttons while
        // returnWhisper's request runs through the user-request path.
        photoView.setOnClickListener(new OpenImageClickListener(this));
        secondaryButton.setOnClickListener(new ModeOneClickListener(this));
        primaryButton.setOnClickListener(new ModeTwoClickListener(this));
        secondaryButton.setClickable(false);
        primaryButton.setClickable(false);
        returnWhisper(true);
    }

    private void showImageChooser() {
        // Hides the loading hint and the card, so only the dialog shows until a source is chosen.
        findViewById(R.id.loading_view).setVisibility(View.GONE);
        findViewById(R.id.message_card).setVisibility(View.GONE);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.title_photo_source);
        final AlertDialog dialog = builder.create();
        dialog.getWindow().getAttributes().windowAnimations = R.style.whisper_window_animation;
        @SuppressLint("InflateParams")
        View body = LayoutInflater.from(this).inflate(R.layout.image_list, null);
        TagLayout tagLayout = (TagLayout) body.findViewById(R.id.tag_layout);
        TextView albumButton = (TextView) body.findViewById(R.id.image_list_table_album);
        TextView cameraButton = (TextView) body.findViewById(R.id.image_list_table_camera);
        TextView deleteButton = (TextView) body.findViewById(R.id.image_list_table_delete);
        // Adds five 80x48 dp tiles, one for each getTileDrawable id 0 to 4. Each listener gets its
        // own index, and at density 3 a tile is 240x144 pixels.
        for (int i = 0; i < 5; i++) {
            ImageView view = new ImageView(this);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((int) (80 * displayMetrics.density), (int) (48 * displayMetrics.density));
            view.setLayoutParams(params);
            view.setImageDrawable(getTileDrawable(i));
            view.setOnClickListener(new DeleteConfirmClickListener(this, dialog, i));
            tagLayout.addView(view);
        }
        albumButton.setOnClickListener(new AlbumClickListener(this, dialog));
        cameraButton.setOnClickListener(new SearchClickListener(this, dialog));
        deleteButton.setOnClickListener(new ResetClickListener(this, dialog));
        dialog.setView(body);
        // The cancel listener handles a dismissed chooser; the buttons each receive the dialog so
        // they can close it.
        dialog.setOnCancelListener(new CancelListener(this));
        dialog.show();
    }

    @SuppressLint("InflateParams")
    final void showColorPicker() {
        // The picker opens only when a picture is shown or the no-photo flag is set; otherwise the
        // call does nothing.
        if (photoView.getDrawable() != null || noPhoto) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.title_emoticon);
            final AlertDialog dialog = builder.create();
            View view = LayoutInflater.from(this).inflate(R.layout.color_list, null);
            TagLayout tagLayout = (TagLayout) view.findViewById(R.id.tag_layout);
            // The 19 presets come first as 48 dp squares, each listener getting its preset index.
            for (int i = 0; i < 19; i++) {
                View colorView = new View(this);
                colorView.setBackgroundColor(getPaletteColor(this, i));
                colorView.setOnClickListener(new ColorPickClickListener(this, i, dialog));
                tagLayout.addView(colorView, new ViewGroup.LayoutParams((int) (48 * getResources().getDisplayMetrics().density), (int) (48 * getResources().getDisplayMetrics().density)));
            }
            // Next come the photo's palette colours in sorted order, each listener getting the
            // ARGB value itself. A drawable that gives no bitmap adds none.
            for (Integer id : (List<Integer>) getPaletteColors(BitmapUtils.drawableToBitmap(photoView.getDrawable()))) {
                View colorView = new View(this);
                colorView.setBackgroundColor(id);
                colorView.setOnClickListener(new ColorSelectClickListener(this, id, dialog));
                tagLayout.addView(colorView, new ViewGroup.LayoutParams((int) (48 * getResources().getDisplayMetrics().density), (int) (48 * getResources().getDisplayMetrics().density)));
            }
            // The last square opens custom colour entry through ConfirmClickListener.
            View colorView = new View(this);
            colorView.setBackgroundResource(R.drawable.continuous_color);
            colorView.setOnClickListener(new ConfirmClickListener(this, dialog));
            tagLayout.addView(colorView, new ViewGroup.LayoutParams((int) (48 * getResources().getDisplayMetrics().density), (int) (48 * getResources().getDisplayMetrics().density)));

            dialog.setView(view);
            dialog.show();
        }
    }

    final void setupPreviewClick() {
        findViewById(R.id.color_panel_overlay).setOnClickListener(new ShowKeyboardClickListener(this));
    }

    /**
     * 用滑条或十六进制输入自定义颜色
     */
    @SuppressLint("InflateParams")
    final void showCustomColorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.title_custom_color));
        View view = LayoutInflater.from(this).inflate(R.layout.custom_color, null);
        View colorPrimary = view.findViewById(R.id.colorPrimary);
        View colorPreview = view.findViewById(R.id.previewColor);
        colorPrimary.setBackgroundColor(this.color);
        AppCompatSeekBar seekBarRed = (AppCompatSeekBar) view.findViewById(R.id.seekbarRed);
        AppCompatSeekBar seekBarGreen = (AppCompatSeekBar) view.findViewById(R.id.seekbarGreen);
        AppCompatSeekBar seekBarBlue = (AppCompatSeekBar) view.findViewById(R.id.seekbarBlue);
        AppCompatEditText hexInput = (AppCompatEditText) view.findViewById(R.id.hex_input);
        // Each bar covers one 0 to 255 channel and starts at the matching byte of the current
        // colour.
        seekBarRed.setMax(255);
        seekBarGreen.setMax(255);
        seekBarBlue.setMax(255);
        seekBarRed.setProgress((color >> 16) & 0xFF);
        seekBarGreen.setProgress((color >> 8) & 0xFF);
        seekBarBlue.setProgress(color & 0xFF);
        colorPreview.setBackgroundColor(this.color);
        // OR-ing in full alpha always gives eight hex digits, so substring(2) leaves exactly six:
        // 0xFF0A0B0C becomes "0a0b0c".
        hexInput.setText(Integer.toHexString(color | 0xff000000).substring(2));
        // The slider listener and the hex watcher share the same bars, preview and input, and the
        // watcher also holds the slider listener. The OK button applies the colour from the hex
        // field.
        ColorSliderListener listener = new ColorSliderListener(this, seekBarRed, seekBarGreen, seekBarBlue, colorPreview, hexInput);
        this.textWatcher = new HexColorWatcher(this, seekBarRed, seekBarGreen, seekBarBlue, colorPreview, listener);
        hexInput.addTextChangedListener(textWatcher);
        seekBarRed.setOnSeekBarChangeListener(listener);
        seekBarGreen.setOnSeekBarChangeListener(listener);
        seekBarBlue.setOnSeekBarChangeListener(listener);
        builder.setView(view);
        builder.setPositiveButton(getString(android.R.string.ok), new ColorInputDialogListener(this, hexInput));
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 returns from the crop started in startCrop.
        if (requestCode == 2) { //剪切图片返回
            if (resultCode == RESULT_OK) {
                findViewById(R.id.message_card).setVisibility(View.VISIBLE);
                // The cropped result is read from the same external-cache "temp" file named in
                // startCrop's output extra.
                String path = new File(getExternalCacheDir(), "temp").getAbsolutePath();
                // The cropped file is handed to ImageProcessTask on a new thread rather than the UI
                // thread.
                new Thread(new ImageProcessTask(this, path)).start();
            } else {
                // On cancel, the chooser reopens only if no picture is shown yet, so editing never
                // stays with neither picture nor choice.
                if (photoView.getDrawable() == null) {
                    showImageChooser();
                }
            }
        } else if (requestCode == 1) {//选择图片返回
            if (resultCode == RESULT_OK) {
                Uri src = data.getData();
                if (src == null) {
                    Toast.makeText(WhisperActivity.this, "不能正确获取文件", Toast.LENGTH_SHORT).show();
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // The Uri waits in pendingUri until the permission result with code 1 arrives.
                    pendingUri = src;
                    ActivityCompat.requestPermissions(WhisperActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                } else {
                    startCropFromUriHelper(src);
                }
            } else {
                if (photoView.getDrawable() == null) {
                    showImageChooser();
                }
            }
        } else if (requestCode == 9) {//选择图片返回
            //得到图片的全路径
            if (resultCode == RESULT_OK) {
                String path = data.getStringExtra("src");
                startCrop(path);
            } else {
                if (photoView.getDrawable() == null) {
                    showImageChooser();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Settings load and the theme is set before super.onCreate, so the chosen theme is in
        // place when the layout inflates.
        MyApp.loadSettings();
        if (MyApp.lightTheme) {
            setTheme(R.style.custom_theme);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                setTaskDescription(new ActivityManager.TaskDescription(null, null, MyApp.themeColor));
            }
        }
        super.onCreate(savedInstanceState);
        requestQueue = Volley.newRequestQueue(this);
        // The "state" extra picks the mode; a missing value gives 0, which the last switch ends
        // with finish().
        mode = getIntent().getIntExtra("state", 0);

        setContentView(R.layout.activity_whisper);
        progressDialog = new ProgressDialog(this);
        displayMetrics = getResources().getDisplayMetrics();
        messageEditText = (AppCompatEditText) findViewById(R.id.message_editor);
        // A shared-text intent always opens the editor with the shared text, whatever "state"
        // said.
        if (getIntent().getAction() != null && getIntent().getAction().contentEquals(Intent.ACTION_SEND)) {
            mode = 1;
            messageEditText.setText(getIntent().getStringExtra(Intent.EXTRA_TEXT));
        }
        if (mode == 1 || mode == 3) {
            messageEditText.addTextChangedListener(new NewlineTextWatcher(this));
        }
        findViewById(R.id.btn_close).setOnClickListener(new BackClickListener(this));

        photoView = (ImageView) findViewById(R.id.photo_card);
        photoView.getViewTreeObserver().addOnGlobalLayoutListener(new ImageHeightListener(this));
        findViewById(R.id.offset_fore).setOnClickListener(new ToggleClickListener2(this));

        colorPanel = findViewById(R.id.color_panel);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // In portrait, the colour panel and its overlay take 0.382 of the screen height: 733
            // pixels on a 1920-pixel-tall screen.
            int height = (int) (displayMetrics.heightPixels * 0.382);
            colorPanel.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
            findViewById(R.id.color_panel_overlay).setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
        }
        primaryButton = (AppCompatButton) findViewById(R.id.btn_share);
        secondaryButton = (AppCompatButton) findViewById(R.id.btn_color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ((CardView) findViewById(R.id.message_card)).setCardElevation(displayMetrics.density * 8);
            colorPanel.setElevation(displayMetrics.density * 4);
        }
        menuButton = (ImageButton) findViewById(R.id.btn_pick);
        // Editing and reply modes get the compose menu, with the time check state read per mode
        // and the device check state read from the settings. Viewing modes get the reviewing menu.
        switch (mode) {
            case 1:
            case 3:
                popupMenu = new PopupMenu(this, menuButton);
                popupMenu.inflate(R.menu.menu_photo);
                if (mode == 1) {
                    popupMenu.getMenu().findItem(R.id.add_time).setChecked(MyApp.isTimeWhenPost());
                } else if (mode == 3) {
                    popupMenu.getMenu().findItem(R.id.add_time).setChecked(MyApp.isTimeWhenReply());
                }
                popupMenu.getMenu().findItem(R.id.add_device).setChecked(MyApp.isUserIdentifierEnabled());
                menuButton.setOnClickListener(new MenuClickListener(this));
                break;
            case 2:
            case 4:
                popupMenu = new PopupMenu(this, menuButton);
                popupMenu.inflate(R.menu.menu_photo_reviewing);
                menuButton.setOnClickListener(new OverflowClickListener(this));
            default:
                break;
        }

        if (getIntent().getBundleExtra("msg") != null) {
            isPrivate = getIntent().getBundleExtra("msg").getBoolean("private", false);
        }
        // Each mode runs exactly one init path. Modes 3 and 4 read "msg" without a null check, so
        // those intents must carry that bundle.
        switch (mode) {
            case 1:
                restoreState(savedInstanceState);
                break;
            case 2:
                initFromMessage(getIntent().getBundleExtra("msg"), savedInstanceState);
                break;
            case 3:
                initWithReply(getIntent().getBundleExtra("msg").getLong("id"),
                        getIntent().getBundleExtra("msg").getString("reply_content"), savedInstanceState);
                break;
            case 4:
                initWithId(getIntent().getBundleExtra("msg").getLong("id"), savedInstanceState);
                break;
            default:
                finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            // Cancels every queued request accepted by the filter, then stops the queue, so Volley
            // delivers no cancelled responses after the activity is gone.
            requestQueue.cancelAll(new AcceptAllListener2(this));
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        com.b.a.b_2.a(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startCropFromUriHelper(pendingUri);
                    pendingUri = Uri.EMPTY;
                } else {
                    if (photoView.getDrawable() == null) {
                        showImageChooser();
                    }
                }
                break;
            }
            case 2: {
                // If request is cancelled, the result arrays are empty.
                secondaryButton.setClickable(true);
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Replays the parked method and arguments through sendUserRequest, which tries
                    // for a device id again.
                    sendUserRequest(pendingMethod, pendingArgs);
                } else {
                    Toast.makeText(this, getString(R.string.try_sending_again), Toast.LENGTH_LONG).show();
                }
                // The parked call is cleared after the answer, whether it was a grant or a denial.
                pendingMethod = null;
                pendingArgs = null;
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        com.b.a.b_2.b(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These three keys are the ones restoreState reads back, and an empty picture name with
        // colour 0 makes it show the chooser again.
        outState.putString("imgPath", imagePath);
        outState.putInt("backColor", color);
        outState.putBoolean("isNoPhoto", noPhoto);
    }
}

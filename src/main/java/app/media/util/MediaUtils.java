/*
 * Static helpers for a media player UI, grouped loosely by concern. They build dialog and popup
 * styling from the current ColorStyle, create ripple, progress, rounded and checkbox drawables,
 * and load artwork into Glide targets or ImageViews. Other helpers share media files through
 * chooser intents, write an item into the MediaStore audio table, and handle streams, cursors and
 * databases. The rest format sizes, durations and times. The class has no fields. The few links
 * between methods are these: isSdkAtLeast picks the native ripple or a pressed-state fallback,
 * closeQuietly and closeCursor back the IO and database helpers, and getScreenSize feeds
 * computeFitSize.
 */
package app.media.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.FileProvider;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.drawable.DrawableCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.mediaplayer.subtitle.view.SubtitleView;
import com.prisario.music.activity.base.BaseMediaActivity;
import com.prisario.music.view.square.SquareAspectView;
import com.prisario.music.view.square.SquareBaseView;
import com.prisario.music.view.square.SquareHeightView;
import com.prisario.music.view.square.SquareWidthView;
import com.lb.library.ColorStateUtils;
import com.lb.library.CommonUtil;
import com.lb.library.LatchFlag;
import com.lb.library.LengthInputFilter;
import com.lb.library.LogUtil;
import com.lb.library.Marker;
import com.lb.library.ObjectChecker;
import com.lb.library.UiUtil;
import com.lb.library.dialog.AlertParams;
import com.lb.library.dialog.ListParams;

import app.ui.image.BaseArtwork;
import app.ui.image.BlurTransformation;
import app.ui.image.CircleTransformation;
import app.ui.image.ImageSource;
import app.ui.image.MediaItemArtwork;
import app.theme.ColorStyle;
import app.theme.ColorThemeManager;
import app.media2.MediaDb;
import app.lyric.load.LyricDiskLoader;
import app.media3.VideoSettings;
import app.subtitle.task.SubtitleDownloadTask;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import video.player.hd.videoplayer.R;

/**
 * Only static methods and no fields, so callers use the class without an instance.
 */
@SuppressWarnings("unused")
public final class MediaUtils {

	/**
	 * Fills ListParams in two passes. The first sets fixed white and blue defaults, and the second
	 * overwrites the background, title and item text colors, the three accent colors and both
	 * button backgrounds from the current theme. Because the later assignments win, only the text
	 * sizes, typefaces, padding, dim amount and cancel flags keep their first-pass values.
	 */
	public static ListParams createPopupStyle(Context context) {
		ColorStyle colorStyle = ColorThemeManager.getInstance().getTheme();

		ListParams listParams = new ListParams();
		listParams.width = -10;
		listParams.items = null;
		listParams.height = -2;
		// Sizes go through spToPx, so they follow the user's font scale; at a scaled density of
		// 2.0, 20sp becomes 40 px.
		listParams.titleSize = spToPx(context, 20);
		listParams.messageSize = spToPx(context, 14);
		listParams.itemTextSize = spToPx(context, 16);
		// The chained assignment gives the title and the buttons the same Typeface instance.
		listParams.buttonTypeface = listParams.titleTypeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
		listParams.background = new ColorDrawable(0xffffffff);
		listParams.itemPadding = 0;
		listParams.itemTextColor = 0xff666666;
		listParams.accentColor = 0xff1a9ef1;
		listParams.cancelable = true;
		listParams.canceledOnTouchOutside = true;

		listParams.dimAmount = 0.35f;
		listParams.negativeBackground = ColorStateUtils.createColorDrawable(
				0x00000000, 0x1a1a9ef1);
		listParams.tertiaryColor = 0xff1a9ef1;
		listParams.positiveBackground = ColorStateUtils.createColorDrawable(
				0x00000000, 0x1a1a9ef1);
		listParams.secondaryColor = 0xff1a9ef1;
		listParams.titleColor = 0xff000000;

		// The theme pass starts here and replaces the defaults set above.
		listParams.background = AppCompatResources.getDrawable(context,
				ColorThemeManager.getInstance().getPopupMenuBackground());
		listParams.titleColor = colorStyle.getTextColor();
		listParams.cancelable = true;
		listParams.itemTextColor = colorStyle.getTextColor();
		listParams.accentColor = colorStyle.getBorderColor();
		listParams.tertiaryColor = colorStyle.getBorderColor();
		listParams.secondaryColor = colorStyle.getBorderColor();

		// The ripple has transparent content and a black ripple color with 0x33 alpha. Below
		// Lollipop, createRipple returns a pressed-state color drawable instead.
		listParams.positiveBackground = createRipple(Color.TRANSPARENT, 0x33000000);
		listParams.negativeBackground = createRipple(Color.TRANSPARENT, 0x33000000);
		return listParams;
	}

	/**
	 * Hex-encodes the MD5 digest of the text's bytes in the platform default charset, two
	 * lowercase digits per byte, giving 32 characters.
	 */
	public static String md5(String text) {
		try {
			byte[] bytes = text.getBytes();
			byte[] md5 = MessageDigest.getInstance("MD5").digest(bytes);
			StringBuilder builder = new StringBuilder();
			for (byte b : md5) {
				// Masking with 0xff turns a negative byte into 0..255. For example, (byte) 0xF3 is
				// -13 and becomes 243, which prints as "f3" rather than the sign-extended
				// "fffffff3". A single digit such as "a" is then padded to "0a".
				String hexString = Integer.toHexString(0xff & b);
				if (hexString.length() == 1) {
					builder.append('0');
				}
				builder.append(hexString);
			}
			return builder.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached after any exception, including the NullPointerException from a null text. It
		// returns the decimal hashCode of the text, or "0" for null.
		return String.valueOf(text != null ? text.hashCode() : 0);
	}

	/**
	 * Returns early for a destroyed BaseMediaActivity, so no Glide request is started against it.
	 * Other context types are not checked.
	 */
	public static void loadImageInto(Context context, Target target, ImageSource source) {
		if (context instanceof BaseMediaActivity && ((BaseMediaActivity) context).isDestroyed())
			return;

		RequestBuilder builder = Glide.with(context).asBitmap();
		// The source is cast to both MediaItemArtwork and BaseArtwork, so any other ImageSource
		// type throws ClassCastException here.
		builder.load(((MediaItemArtwork) source).getImageSource());

		BaseArtwork artwork = (BaseArtwork) source;
		// isEnabled decides whether a placeholder is shown and isCrop whether an error drawable is
		// set; both use the same artwork drawable.
		if (artwork.isEnabled()) {
			builder = (RequestBuilder) builder.placeholder(artwork.getDrawable());
		}
		if (artwork.isCrop()) {
			builder = (RequestBuilder) builder.error(artwork.getDrawable());
		}
		builder.into(target);
	}

	/**
	 * Picks one of three request shapes from artwork.getRadius(): 2 gives a downsized blur, 1
	 * gives a circle crop, and any other value gives a fixed 200 by 200 decode. Destroyed
	 * BaseMediaActivity contexts are skipped, as in loadImageInto.
	 */
	public static void loadThumbnail(ImageView view, ImageSource source) {
		DecodeFormat decodeFormat = DecodeFormat.PREFER_ARGB_8888;
		if (view.getContext() instanceof BaseMediaActivity && ((BaseMediaActivity) view.getContext()).isDestroyed())
			return;

		RequestBuilder builder = Glide.with(view.getContext()).asBitmap();
		builder.load(source.getImageSource());
		if (source instanceof MediaItemArtwork) {
			MediaItem mediaItem = ((MediaItemArtwork) source).getItem();
			// The item's file size, or 0 without an item, is the value given as signature.
			long signature = mediaItem == null ? 0 : mediaItem.getSize();
			// Glide includes the signature in its cache key, so when an item's file size changes,
			// the cached bitmap for the old size is not reused.
			builder = (RequestBuilder) builder.signature(new ObjectKey(Long.valueOf(signature)));
		}

		// This cast has no instanceof check, unlike the one above, so the source must be a
		// BaseArtwork.
		BaseArtwork artwork = (BaseArtwork) source;
		if (artwork.isEnabled()) {
			builder = (RequestBuilder) builder.placeholder(artwork.getDrawable());
		}
		if (artwork.isCrop()) {
			builder = (RequestBuilder) builder.error(artwork.getDrawable());
		}
		if (artwork.getRadius() == 2) {
			// Radius 2 decodes at one seventh of the screen width by one tenth of the height; a
			// 1080 by 1920 screen gives 154 by 192. It keeps the view's current drawable as
			// placeholder in place of the artwork one, so the old image stays until the blurred
			// bitmap arrives. It forces ARGB_8888 for bitmaps and GIFs before blurring.
			builder = (RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) builder.override(UiUtil.getScreenWidth(view.getContext()) / 7,
							UiUtil.getScreenHeight(view.getContext()) / 10))
					.placeholder(view.getDrawable()))
					.set(Downsampler.DECODE_FORMAT, decodeFormat).set(GifOptions.DECODE_FORMAT, decodeFormat))
					.transform(BlurTransformation.DEFAULT);

		} else if (artwork.getRadius() == 1) {
			// Radius 1 uses a square target at 60% of the shorter screen side, truncated; a 1080
			// px side gives 648 by 648.
			int targetResize = (int) (UiUtil.getShorterSide(view.getContext()) * 0.6f);
			builder = (RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) builder.override(targetResize, targetResize))
					.placeholder(view.getDrawable()))
					.set(Downsampler.DECODE_FORMAT, decodeFormat).set(GifOptions.DECODE_FORMAT, decodeFormat))
					.transform(CircleTransformation.DEFAULT);

		} else {
			// Any radius other than 1 or 2 gets a fixed 200 by 200 size and no transform.
			builder.override(200, 200);
		}
		builder.into(view);
	}

	/**
	 * ORs the flags into the decor view's current visibility bits, so bits already set stay set.
	 */
	public static void addSystemUiFlags(Activity activity, int flags) {
		View view = activity.getWindow().getDecorView();
		view.setSystemUiVisibility(view.getSystemUiVisibility() | flags);
	}

	/**
	 * Clears only the given bits. For example, current 0b0110 with flags 0b0010 leaves 0b0100.
	 */
	public static void clearSystemUiFlags(Activity activity, int flags) {
		View view = activity.getWindow().getDecorView();
		view.setSystemUiVisibility(view.getSystemUiVisibility() & (~flags));
	}

	/**
	 * Closes the cursor first, then ends any open transaction before closing the database. Null,
	 * already closed or non-transactional databases are handled.
	 */
	public static void closeCursorAndDatabase(Cursor cursor, SQLiteDatabase database) {
		closeCursor(cursor);
		if (database != null && database.isOpen()) {
			// endTransaction commits only if setTransactionSuccessful was called on this
			// transaction; otherwise it rolls back.
			if (database.inTransaction()) {
				database.endTransaction();
			}
			database.close();
		}
	}

	/**
	 * Reads two styleable values by index: index 0 is the float aspect (default 1) and index 1 the
	 * int orientation (default 0). Without attrs, both defaults apply.
	 */
	public static SquareBaseView createSquareView(Context context, AttributeSet attrs) {
		float aspect = 1f;
		int orientation = 0;
		if (attrs != null) {
			TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.squareViewAttrs);
			orientation = array.getInt(1, 0);
			aspect = array.getFloat(0, 1f);
			// recycle returns the TypedArray to the framework, so it must come after both reads.
			array.recycle();
		}
		// Orientation 1 selects SquareWidthView and 2 selects SquareHeightView; any other value,
		// including the default 0, selects SquareAspectView.
		return orientation == 1 ? new SquareWidthView(aspect) : orientation == 2 ?
				new SquareHeightView(aspect) : new SquareAspectView(aspect);
	}

	/**
	 * 创建圆角矩形点击效果
	 *
	 * @param bgColor    未点击背景
	 * @param rippleColor 点击背景
	 * @param radius     圆角半径
	 */
	public static Drawable createRoundRipple(int bgColor, int rippleColor, float radius) {
		// From Lollipop on, returns a native RippleDrawable whose content and mask share the same
		// corner radius, so the ripple stays inside the rounded shape.
		if (isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
			GradientDrawable unpressed = new GradientDrawable();
			unpressed.setCornerRadius(radius);
			unpressed.setColor(bgColor);
			// RoundRectShape takes eight values, an x and y radius for each of the four corners,
			// so filling all eight with radius gives uniform corners.
			float[] radii = new float[8];
			Arrays.fill(radii, radius);
			RoundRectShape roundRectShape = new RoundRectShape(radii, null, null);
			ShapeDrawable mask = new ShapeDrawable(roundRectShape);
			return new RippleDrawable(ColorStateList.valueOf(rippleColor), unpressed, mask);
		}

		// 5.0以下不支持原生ripple, 这里使用按下状态的背景作为替代
		int rippleResult = ColorUtils.setAlphaComponent(rippleColor, 26);
		// The pressed fill is rippleColor with alpha forced to 26 (about 10%), whatever alpha the
		// caller passed.
		StateListDrawable listDrawable = new StateListDrawable();
		GradientDrawable unpressed = new GradientDrawable();
		unpressed.setColor(bgColor);
		unpressed.setCornerRadius(radius);
		GradientDrawable pressed = new GradientDrawable();
		pressed.setColor(rippleResult);
		pressed.setCornerRadius(radius);
		// The pressed entry is added before the empty state set because StateListDrawable uses the
		// first matching entry, and the empty set matches every state.
		listDrawable.addState(ColorStateUtils.PRESSED_ENABLED_STATE_SET, pressed);
		listDrawable.addState(ColorStateUtils.EMPTY_STATE_SET, unpressed);
		// Starts in the unpressed state until the view supplies its own drawable state.
		listDrawable.setState(ColorStateUtils.EMPTY_STATE_SET);
		return listDrawable;
	}

	/**
	 * Shares one file via ACTION_SEND. It returns without doing anything for a null item or empty
	 * path. Any exception, such as a path the FileProvider config does not cover or no matching
	 * activity, shows the share_failed toast.
	 */
	public static void shareMediaItem(Context context, MediaItem mediaItem) {
		if (mediaItem == null || TextUtils.isEmpty(mediaItem.getPath()))
			return;
		try {
			final Intent share = new Intent(Intent.ACTION_SEND);
			Uri uri = null;
			if (MediaUtils.isSdkAtLeast(Build.VERSION_CODES.N)) {
				File tempFile = new File(mediaItem.getPath());
				String authority = context.getString(R.string.file_provider_name);
				uri = FileProvider.getUriForFile(context, authority, tempFile);
			}
			if (uri == null) {
				uri = Uri.fromFile(new File(mediaItem.getPath()));
			}
			share.putExtra(Intent.EXTRA_STREAM, uri);
			share.setType(mediaItem.isMusic() ? "audio/*" : "video/*");
			context.startActivity(Intent.createChooser(share, context.getString(R.string.dlg_share_music)));
		} catch (Exception e) {
			UiUtil.showToastText(context, Toast.LENGTH_SHORT,
					context.getResources().getString(R.string.share_failed));
			e.printStackTrace();
		}
	}

	public static void shareMediaItems(Context context, List<MediaItem> mediaItems) {
		try {
			final Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE);
			boolean isMusic = true;
			ArrayList<Uri> uriArrayList = new ArrayList<>();
			for (MediaItem mediaItem : mediaItems) {
				if (isMusic && mediaItem.isVideo()) {
					isMusic = false;
				}
				Uri uri = null;
				if (MediaUtils.isSdkAtLeast(Build.VERSION_CODES.N)) {
					File tempFile = new File(mediaItem.getPath());
					String authority = context.getString(R.string.file_provider_name);
					uri = FileProvider.getUriForFile(context, authority, tempFile);
				}
				if (uri == null) {
					uri = Uri.fromFile(new File(mediaItem.getPath()));
				}
				uriArrayList.add(uri);
				// Stops after nine Uris, so any further items are left out of the share.
				if (uriArrayList.size() >= 9) {
					break;
				}
			}
			share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriArrayList);
			share.setType(isMusic ? "audio/*" : "video/*");
			context.startActivity(Intent.createChooser(share, context.getString(R.string.dlg_share_music)));
		} catch (Exception e) {
			UiUtil.showToastText(context, Toast.LENGTH_SHORT,
					context.getResources().getString(R.string.share_failed));
			e.printStackTrace();
		}
	}

	/**
	 * 创建水平进度条
	 *
	 * @param bgColor       背景颜色
	 * @param progressColor 进度颜色
	 * @param radius        圆角半径
	 */
	public static Drawable createHorizontalProgress(int bgColor, int progressColor, int radius) {
		// The gradients repeat one color, so each acts as a solid fill that can carry rounded
		// corners.
		GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{bgColor, bgColor});
		background.setCornerRadius(radius);

		GradientDrawable progressDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{progressColor, progressColor});
		progressDrawable.setCornerRadius(radius);
		// A ProgressBar sets this ClipDrawable's level from 0 to 10000 and it reveals from the
		// left; 50% progress means level 5000 and shows the left half.
		final ClipDrawable clipDrawable = new ClipDrawable(progressDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
		LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{background, clipDrawable});
		// These platform ids let ProgressBar find its background and progress layers inside the
		// LayerDrawable.
		layerDrawable.setId(0, android.R.id.background);
		layerDrawable.setId(1, android.R.id.progress);
		return layerDrawable;
	}


	/**
	 * Colors only the first occurrence of text. Null or empty text returns target unchanged.
	 */
	public static CharSequence highlightText(String target, String text, int color) {
		if (CommonUtil.isEmpty(text))
			return target;
		// 文字搜索时不区分大小写
		int startIndex = target.toLowerCase().indexOf(text);
		if (startIndex < 0)
			return target;
		// The index found in the lowercased copy is applied to the original target. For example,
		// target "Hello World" with text "wor" colors characters 6 to 9, "Wor".
		int endIndex = startIndex + text.length();
		SpannableStringBuilder result = new SpannableStringBuilder(target);
		result.setSpan(new ForegroundColorSpan(color), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return result;
	}

	/**
	 * Starts from the AlertParams.create defaults, then applies the theme's popup background and
	 * text colors. Positive and negative buttons use the selector_item_bg drawable resource.
	 */
	@SuppressLint("WrongConstant")
	public static AlertParams createMenuStyle(Context context) {
		ColorStyle colorStyle = ColorThemeManager.getInstance().getTheme();

		AlertParams params = AlertParams.create(context);
		params.background = AppCompatResources.getDrawable(context,
				ColorThemeManager.getInstance().getPopupMenuBackground());
		params.titleColor = colorStyle.getTextColor();
		params.titleTypeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
		params.cancelable = true;
		// All three button text colors take the theme border color.
		params.negativeTextColor = params.positiveTextColor = params.neutralTextColor = colorStyle.getBorderColor();
		params.messageColor = colorStyle.getTextColor();

		params.positiveBackground = context.getResources().getDrawable(
				R.drawable.selector_item_bg);
		params.negativeBackground = context.getResources().getDrawable(
				R.drawable.selector_item_bg);
		return params;
	}


	/**
	 * Formats the resource with number, then for number at most 1 (including 0 and negatives)
	 * replaces every "songs" with "song"; for example, "1 songs" becomes "1 song". Strings without
	 * that English word come back unchanged.
	 */
	public static String formatSongCount(Context context, int format, int number) {
		String text = context.getResources().getString(format, number);
		// Any count above 1 returns the formatted text as it is.
		return number <= 1 ? text.replace("songs", "song") : text;
	}

	/**
	 * Builds a MAIN and LAUNCHER intent aimed at the given class, with a boolean extra hideEnterAd
	 * set to true for the started activity to read.
	 */
	public static Intent createLaunchIntent(Context context, Class classInstance) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.putExtra("hideEnterAd", true);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setClass(context, classInstance);
		// FLAG_ACTIVITY_NEW_TASK allows starting from a non-activity context, and
		// RESET_TASK_IF_NEEDED brings an existing task forward the way the home launcher does.
		intent.setFlags(Intent.FLAG_EXCLUDE_STOPPED_PACKAGES
				| Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		return intent;
	}

	/**
	 * Callers pass the intent and PendingIntent flags unchanged; only the kind of PendingIntent
	 * depends on the API level.
	 */
	public static PendingIntent createServicePendingIntent(Context context, int requestCode, Intent intent, int flags) {
		// From Android O on, background service starts are restricted, so a foreground-service
		// PendingIntent is used; that service must call startForeground soon after it starts.
		if (MediaUtils.isOreoOrLater()) {
			return PendingIntent.getForegroundService(context, requestCode, intent, flags);
		}
		return PendingIntent.getService(context, requestCode, intent, flags);
	}

	/**
	 * Renders the full trace, including causes, through a PrintWriter into a string. A null
	 * throwable or a failure while printing gives "Unknown error!".
	 */
	public static String getStackTraceString(Throwable e) {
		if (e == null) {
			return "Unknown error!";
		}
		PrintWriter pw = null;
		try {
			StringWriter sw = new StringWriter();
			pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			return sw.toString();
		} catch (Exception printError) {
			if (LogUtil.enabled) {
				printError.printStackTrace();
			}
			return "Unknown error!";
		} finally {
			// Runs on every return path; pw can still be null if construction failed, and
			// closeQuietly ignores null.
			closeQuietly(pw);
		}
	}

	/**
	 * Looks up the platform dimension named status_bar_height in the android package at runtime.
	 */
	public static int getStatusBarHeight(Context context) {
		int height = -1;
		//获取status_bar_height资源的ID
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			//根据资源ID获取响应的尺寸值
			height = context.getResources().getDimensionPixelSize(resourceId);
		}
		// Missing or non-positive values come back as 0, so the initial -1 never reaches callers.
		return height > 0 ? height : 0;
	}

	/**
	 * Returns the trimmed text, or null when the EditText's text is null or blank.
	 */
	public static String getEditTextValue(EditText editText, boolean keepSeparator) {
		if (editText.getText() != null) {
			String path = editText.getText().toString().trim();
			if (!keepSeparator) {
				// Removes every File.separator when keepSeparator is false. replaceAll treats it
				// as a regex, which matches "/" literally; for example, " a/b " becomes "ab".
				path = path.replaceAll(File.separator, "");
			}
			if (!"".equals(path)) {
				return path;
			}
		}
		return null;
	}

	/**
	 * Computes a Y position from y and the paint's font metrics.
	 */
	public static float getTextCenterY(Paint paint, float y) {
		Paint.FontMetrics fontMetrics = paint.getFontMetrics();
		// Subtracts descent from y, then adds half of the full line height (bottom - top). With
		// descent 5, top -20, bottom 6 and y 100, the result is 95 + 13 = 108.
		float baseLineY = y - fontMetrics.descent;
		return baseLineY + ((fontMetrics.bottom - fontMetrics.top) / 2);
	}

	/**
	 * True when either the safe password or the hide password is non-empty in VideoSettings.
	 */
	public static boolean hasAccountInfo() {
		return !TextUtils.isEmpty(VideoSettings.getInstance().getSafePassword())
				|| !TextUtils.isEmpty(VideoSettings.getInstance().getHidePassword());
	}

	/**
	 * Requires both the security question and the answer to be non-empty.
	 */
	public static boolean hasFullAccount() {
		return !TextUtils.isEmpty(VideoSettings.getInstance().getSecurityQuestion())
				&& !TextUtils.isEmpty(VideoSettings.getInstance().getSecurityAnswer());
	}

	/**
	 * Updates the MediaStore audio row whose DATA column matches the item's path, or inserts a new
	 * row if none matches. Either way, the row id is stored through setCategory and the method
	 * returns true. It returns false when the insert yields null or any exception is thrown;
	 * exceptions are logged. The cursor is closed in finally, including on the early return.
	 */
	public static boolean saveToMediaStore(Context context, MediaItem mediaItem) {
		boolean result = false;
		ContentValues values = new ContentValues();
		// 歌曲名
		values.put(MediaStore.Audio.AudioColumns.TITLE, mediaItem.getTitle());
		values.put(MediaStore.Audio.Media.DISPLAY_NAME, new File(mediaItem.getPath()).getName());
		// The MIME type is always audio/mpeg, whatever the file's real format.
		values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mpeg");
		// 歌曲数据名称
		values.put(MediaStore.Audio.AudioColumns.DATA, mediaItem.getPath());
		values.put(MediaStore.Audio.AudioColumns.SIZE, mediaItem.getSize());
		values.put(MediaStore.Audio.AudioColumns.DURATION, mediaItem.getDuration());
		values.put(MediaStore.Audio.AudioColumns.ALBUM, mediaItem.getAlbum());
        values.put(MediaStore.Audio.AudioColumns.ALBUM_ID, mediaItem.getAlbumId());
        // 歌手名
		values.put(MediaStore.Audio.AudioColumns.ARTIST, mediaItem.getArtist());
		values.put(MediaStore.Audio.AudioColumns.DATE_MODIFIED, mediaItem.getDateModified());

		values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, true);
		Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		Cursor cursor = null;
		try {
			final ContentResolver resolver = context.getContentResolver();
			// Only the _ID column is requested, since nothing else is read from the row.
			cursor = resolver.query(uri, new String[]{MediaStore.Audio.Media._ID}, MediaStore.Audio.AudioColumns.DATA + "=?", new String[]{mediaItem.getPath()}, null);
			// When the path matches several rows, only the first is updated.
			if (cursor != null && cursor.moveToFirst()) {
				int id = cursor.getInt(0); // 歌曲ID->主键
				resolver.update(uri, values, MediaStore.Audio.Media._ID + "=?", new String[]{String.valueOf(id)});
				mediaItem.setCategory(id);
				result = true;
			} else {
				// The update branch above reuses uri as the table Uri; here it is replaced by the
				// Uri of the new row.
				uri = resolver.insert(uri, values);
				if (uri == null) {
					return false;
				}
				// parseId reads the trailing path segment, so a Uri ending in /media/123 gives
				// 123, then narrowed to int.
				mediaItem.setCategory((int) ContentUris.parseId(uri)); // 新插入歌曲ID主键
				result = true;
			} // 如果歌曲已经存在于多媒体库，更新歌曲名称ID等数据
		} catch (Exception e) {
			LogUtil.logException("MusicUtil", e);
		} finally {
			closeCursor(cursor);
		}
		return result;
	}

	public static boolean isOreoOrLater() {
		return isSdkAtLeast(Build.VERSION_CODES.O);
	}

	/**
	 * Compares the running device's SDK_INT, so the Oreo and Marshmallow checks and the ripple
	 * fallbacks depend only on the device.
	 */
	public static boolean isSdkAtLeast(int apiLevel) {
		return android.os.Build.VERSION.SDK_INT >= apiLevel;
	}

	public static boolean isMarshmallowOrLater() {
		return isSdkAtLeast(Build.VERSION_CODES.M);
	}

	/**
	 * Uses the configuration's locale field; any language code starting with "zh" counts, so zh_CN
	 * and zh_TW both return true.
	 */
	public static boolean isChineseLocale(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		return locale != null && locale.getLanguage() != null && locale.getLanguage().startsWith("zh");
	}

	/**
	 * Needs the ACCESS_NETWORK_STATE permission for getActiveNetworkInfo. It returns true only
	 * when there is an active network that reports connected and whose state is CONNECTED.
	 */
	public static boolean isNetworkConnected(Context context) {
		final ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity == null) {
			return false;
		}

		NetworkInfo info = connectivity.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			// 判断当前网络是否已经连接
			if (info.getState() == NetworkInfo.State.CONNECTED) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Two items match when tempId and path both match. A null first argument gives false; the
	 * second argument is dereferenced without a null check.
	 */
	public static boolean isSameMediaItem(MediaItem mediaItem1, MediaItem mediaItem2) {
		return mediaItem1 != null
				&& mediaItem1.getTempId() == mediaItem2.getTempId()
				&& CommonUtil.objectEquals(mediaItem1.getPath(), mediaItem2.getPath());
	}

	/**
	 * Valid indices are 0 to size - 1; with size 3, -1 and 3 are out of range and 0 to 2 are in
	 * range.
	 */
	public static boolean isIndexOutOfRange(Collection collection, int index) {
		return index >= collection.size() || index < 0;
	}


	/**
	 * Treats a null collection as empty.
	 */
	public static int sizeOf(Collection collection) {
		if (collection == null)
			return 0;
		return collection.size();
	}

	/**
	 * Clears the Glide Request stored under the id_glide_album tag before setting the resource, so
	 * a pending load cannot replace the resource afterwards. The instanceof test already excludes
	 * null.
	 */
	public static void setImageResourceClearingTag(ImageView imageView, int resId) {
		Object requestTag = imageView.getTag(R.id.id_glide_album);
		if (requestTag != null && requestTag instanceof Request) {
			((Request) requestTag).clear();
		}
		imageView.setImageResource(resId);
	}

	/**
	 * Resets the subtitle view for the item before queueing the download, so the view is cleared
	 * before the task starts.
	 */
	public static void loadSubtitle(MediaItem mediaItem, SubtitleView subtitleView) {
		subtitleView.reset(mediaItem);
		// The task runs on the executor shared with the lyric disk loader, so it waits behind any
		// lyric work already queued.
		LyricDiskLoader.executor.execute(new SubtitleDownloadTask(mediaItem));
	}

	/**
	 * A current item with category -1 is replaced by the first item stored for set -2. If that
	 * query is empty, nothing counts as playing. Items are matched by path.
	 */
	public static boolean isCurrentlyPlaying(MediaItem mediaItem) {
		MediaItem playingItem;
		if (AudioController.getInstance().getCurrentItem().getCategory() == -1) {
			// 播放记忆
			List<MediaItem> items = MediaDb.queryMediaItems(1, new MediaSet(-2), false);
			if (items.isEmpty())
				return false;
			playingItem = items.get(0);
		} else {
			playingItem = AudioController.getInstance().getCurrentItem();
		}
		// Items are compared by path only, not by tempId as in isSameMediaItem.
		return mediaItem.getPath().equals(playingItem.getPath());
	}

	/**
	 * Blurs the bitmap in place and returns the same instance. Exceptions are not caught, but
	 * every RenderScript object created is destroyed in finally.
	 */
	@TargetApi(18)
	public static Bitmap blurBitmap(Context context, Bitmap bitmap, int radius) {
		RenderScript rs = null;
		Allocation input = null;
		Allocation output = null;
		ScriptIntrinsicBlur blur = null;
		try {
			rs = RenderScript.create(context);
			rs.setMessageHandler(new RenderScript.RSMessageHandler());
			// The bitmap must be ARGB_8888 to match the U8_4 element the blur script is created
			// with.
			input = Allocation.createFromBitmap(rs, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
			output = Allocation.createTyped(rs, input.getType());
			blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
			blur.setInput(input);
			// ScriptIntrinsicBlur accepts radii greater than 0 and up to 25; values outside that
			// range throw here.
			blur.setRadius(radius);
			blur.forEach(output);
			// Copying back into the source bitmap overwrites the caller's pixels.
			output.copyTo(bitmap);
			return bitmap;
		} finally {
			if (rs != null) {
				rs.destroy();
			}
			if (input != null) {
				input.destroy();
			}
			if (output != null) {
				output.destroy();
			}
			if (blur != null) {
				blur.destroy();
			}
		}
	}

	/**
	 * Replaces all existing input filters with a single LengthInputFilter, so earlier filters are
	 * dropped.
	 */
	public static void limitInputLength(EditText editText, int length) {
		editText.setFilters(new InputFilter[]{new LengthInputFilter(editText.getContext(), length)});
	}

	/**
	 * Opens the url in the store app when it is installed, otherwise in whatever handles
	 * ACTION_VIEW for that url. Returns false if startActivity throws, for example when no
	 * activity handles it.
	 */
	public static boolean openAppStorePage(Context context, String url) {
		// 先调用本地应用商店 不成功再调用网页
		Intent appStoreIntent = null;
		try {
			// The store app's launch intent is null when the package is not installed, which leads
			// to the plain ACTION_VIEW path below.
			appStoreIntent = context.getPackageManager().getLaunchIntentForPackage("com.android.vending");
		} catch (Exception e) {
			LogUtil.logException("AppUtil", e);
		}
		try {
			// Reusing the launch intent keeps its target package, so the url opens in that app
			// rather than in a chooser.
			if (appStoreIntent == null) {
				appStoreIntent = new Intent(Intent.ACTION_VIEW);
			} else {
				appStoreIntent.setAction(Intent.ACTION_VIEW);
			}
			appStoreIntent.setData(Uri.parse(url));
			appStoreIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(appStoreIntent);
			return true;
		} catch (Exception e) {
			LogUtil.logException("AppUtil", e);
		}
		return false;
	}

	/**
	 * Null is ignored and an IOException is logged instead of thrown; runtime exceptions from
	 * close still propagate.
	 */
	public static void closeQuietly(Closeable closeable) {
		if (closeable == null) {
			return;
		}
		try {
			closeable.close();
		} catch (IOException e) {
			LogUtil.logException("IOUtil", e);
		}
	}

	/**
	 * Reads the whole file in the platform default charset; returns null when the file cannot be
	 * opened.
	 */
	public static String readFileToString(File file) {
		String result = null;
		try {
			result = readStreamToString(new FileInputStream(file), null);
		} catch (FileNotFoundException e) {
			LogUtil.logException("IOUtil", e);
		}
		return result;
	}

	/**
	 * Reads line by line and adds "\n" after each line, including the last. So "a\r\nb" becomes
	 * "a\nb\n" and an empty stream gives "". A null charset uses the platform default. On
	 * IOException, the error is logged and null is returned. The reader, and with it the stream,
	 * is closed in finally.
	 */
	public static String readStreamToString(InputStream stream, String charset) {
		BufferedReader bufferedReader = null;
		try {
			Charset streamCharset = (charset == null) ? Charset.defaultCharset() : Charset.forName(charset);
			bufferedReader = new BufferedReader(new InputStreamReader(stream, streamCharset));
			StringBuffer buffer = new StringBuffer();
			String line;
			// readLine strips both \n and \r\n, so the result always uses \n line endings.
			while ((line = bufferedReader.readLine()) != null) {
				buffer.append(line).append("\n");
			}
			return buffer.toString();
		} catch (IOException e) {
			LogUtil.logException("IOUtil", e);
		} finally {
			closeQuietly(bufferedReader);
		}
		return null;
	}

	public static void closeCursor(Cursor cursor) {
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}

	/**
	 * Removes through the iterator, which avoids ConcurrentModificationException. The collection's
	 * iterator must support remove.
	 */
	public static void removeMatching(Collection collection, ObjectChecker checker) {
		for (Iterator iterator = collection.iterator(); iterator.hasNext(); ) {
			if (checker.check(iterator.next())) {
				// Each element is checked exactly once, in iteration order.
				iterator.remove();
			}
		}
	}

	/**
	 * Clamps alphaPercent to 0..1, scales it to 0..255 with truncation, and replaces the color's
	 * top byte.
	 */
	public static int withAlpha(int color, float alphaPercent) {
		if (alphaPercent < 0) {
			alphaPercent = 0;
		} else if (alphaPercent > 1) {
			alphaPercent = 1;
		}
		int alpha = (int) (255 * alphaPercent);
		// & binds tighter than |, so the RGB bits are masked before the alpha is ORed in. For
		// example, 0x12345678 with 0.5 gives alpha 127 and 0x7F345678.
		return color & 0xFFFFFF | (alpha << 24);
	}

	/**
	 * Matching elements are appended to target in iteration order, then removed from
	 * source.
	 */
	public static void moveMatching(Collection source, Collection target, ObjectChecker checker) {
		for (Iterator iterator = source.iterator(); iterator.hasNext(); ) {
			Object element = iterator.next();
			if (checker.check(element)) {
				// The element is added to target before it is removed from source, so if add
				// throws, the element stays in source.
				target.add(element);
				iterator.remove();
			}
		}
	}

	/**
	 * Acts only when the tag is "dialogCheckBox". The checked look is shown for the selected and
	 * enabled state, so the view has to be toggled with setSelected. The view must be an
	 * ImageView.
	 */
	public static void applyDialogCheckBoxTheme(ColorStyle colorStyle, Object tag, View view) {
		if ("dialogCheckBox".equals(tag)) {
			Drawable unCheckedDrawable = AppCompatResources.getDrawable(view.getContext(),
					ColorThemeManager.getInstance().isNightMode() ? R.drawable.vector_checked_none : R.drawable.vector_video_folder_unchecked);

			Drawable emptyCheckedDrawable = AppCompatResources.getDrawable(view.getContext(), R.drawable.vector_checked_bg);
			if (emptyCheckedDrawable != null) {
				// Wrapping with DrawableCompat lets setTintList apply the border color on older
				// API levels as well.
				emptyCheckedDrawable = DrawableCompat.wrap(emptyCheckedDrawable);
				DrawableCompat.setTintList(emptyCheckedDrawable,
						ColorStateList.valueOf(colorStyle.getBorderColor()));
			}
			Drawable innerCheckDrawable = AppCompatResources.getDrawable(view.getContext(), R.drawable.vector_checked);

			LayerDrawable checkedDrawable = new LayerDrawable(new Drawable[]{emptyCheckedDrawable, innerCheckDrawable});
			StateListDrawable stateListDrawable = new StateListDrawable();
			// The selected entry precedes the catch-all empty state set, because the first
			// matching entry wins.
			stateListDrawable.addState(ColorStateUtils.SELECTED_ENABLED_STATE_SET, checkedDrawable);
			stateListDrawable.addState(ColorStateUtils.EMPTY_STATE_SET, unCheckedDrawable);
			((ImageView) view).setImageDrawable(stateListDrawable);
		}
	}

	/**
	 * 创建圆形点击效果
	 *
	 * @param bgColor    未点击背景
	 * @param rippleColor 点击背景
	 */
	public static Drawable createCircleRipple(int bgColor, int rippleColor) {
		// Builds an oval content drawable. From Lollipop on, the OvalShape mask keeps the ripple
		// circular.
		GradientDrawable unpressed = new GradientDrawable();
		unpressed.setShape(GradientDrawable.OVAL);
		unpressed.setColor(bgColor);

		if (isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
			// The OvalShape mask clips the ripple to the oval, matching the content shape.
			ShapeDrawable mask = new ShapeDrawable(new OvalShape());
			return new RippleDrawable(ColorStateList.valueOf(rippleColor), unpressed, mask);
		}

		// 5.0以下不支持原生ripple, 这里使用按下状态的背景作为替代
		GradientDrawable pressed = new GradientDrawable();
		pressed.setShape(GradientDrawable.OVAL);
		// The pre-Lollipop pressed fill is rippleColor with alpha forced to 26, as in
		// createRoundRipple.
		pressed.setColor(ColorUtils.setAlphaComponent(rippleColor, 26));
		return ColorStateUtils.createDrawableSelector(unpressed, pressed);
	}

	/**
	 * Handles both the video and dialog checkbox tags. The unchecked icon depends on whether the
	 * theme is light. For "dialogCheckBox", the icon is then replaced by a tinted
	 * vector_checked_none, but only when the first lookup returned non-null.
	 */
	public static void applyCheckBoxTheme(ColorStyle colorStyle, Object tag, View view) {
		if ("videoCheckBox".equals(tag) || "dialogCheckBox".equals(tag)) {
			Drawable unCheckedDrawable = AppCompatResources.getDrawable(view.getContext(),
					ColorThemeManager.getInstance().isLightTheme() ? R.drawable.vector_video_folder_unchecked : R.drawable.vector_checked_none);

			if (unCheckedDrawable != null) {
				if (tag.equals("videoCheckBox")) {

				} else if (tag.equals("dialogCheckBox")) {
					unCheckedDrawable = AppCompatResources.getDrawable(view.getContext(), R.drawable.vector_checked_none);
					// LightingColorFilter multiplies each channel by mul / 255 and then adds 1.
					// White keeps the icon's colors; 0xff666666 turns a white pixel into 0x66 + 1
					// = 0x67 per channel.
					unCheckedDrawable.setColorFilter(new LightingColorFilter(
							colorStyle.isNightMode() ? Color.WHITE : 0xff666666, 1));
				}
			}

			Drawable emptyCheckedDrawable = AppCompatResources.getDrawable(view.getContext(), R.drawable.vector_checked_bg);
			if (emptyCheckedDrawable != null) {
				emptyCheckedDrawable = DrawableCompat.wrap(emptyCheckedDrawable);
				DrawableCompat.setTintList(emptyCheckedDrawable,
						ColorStateList.valueOf(colorStyle.getBorderColor()));
			}
			Drawable innerCheckDrawable = AppCompatResources.getDrawable(view.getContext(), R.drawable.vector_checked);

			LayerDrawable checkedDrawable = new LayerDrawable(new Drawable[]{emptyCheckedDrawable, innerCheckDrawable});
			StateListDrawable stateListDrawable = new StateListDrawable();
			stateListDrawable.addState(ColorStateUtils.SELECTED_ENABLED_STATE_SET, checkedDrawable);
			stateListDrawable.addState(ColorStateUtils.EMPTY_STATE_SET, unCheckedDrawable);
			((ImageView) view).setImageDrawable(stateListDrawable);
		}
	}

	/**
	 * 创建圆角点击效果
	 *
	 * @param radius          圆角半径
	 * @param strokeWidth     边框宽度
	 * @param strokeColor     边框颜色
	 * @param rippleColor      点击背景
	 */
	public static Drawable createBorderedRipple(int radius, int strokeWidth, int strokeColor, int rippleColor) {
		// The unpressed shape has only a stroke and no fill. From Lollipop on, the mask uses the
		// same corner radius as the stroke.
		GradientDrawable unpressed = new GradientDrawable();
		unpressed.setStroke(strokeWidth, strokeColor);
		unpressed.setCornerRadius(radius);
		if (isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
			float[] radii = new float[8];
			Arrays.fill(radii, radius);
			RoundRectShape roundRectShape = new RoundRectShape(radii, null, null);
			ShapeDrawable mask = new ShapeDrawable(roundRectShape);
			return new RippleDrawable(ColorStateList.valueOf(rippleColor), unpressed, mask);
		}

		// 5.0以下不支持原生ripple, 这里使用按下状态的背景作为替代
		GradientDrawable pressed = new GradientDrawable();
		// The pre-Lollipop pressed stroke alpha is 80% of the stroke alpha, but at least 26. Alpha
		// 255 gives 204; alpha 20 gives 16, raised to 26.
		pressed.setStroke(strokeWidth, ColorUtils.setAlphaComponent(strokeColor, Math.max(26, (int) (Color.alpha(strokeColor) * 0.8f))));
		pressed.setCornerRadius(radius);
		return ColorStateUtils.createDrawableSelector(unpressed, pressed);
	}

	/**
	 * 创建圆角矩形形状
	 *
	 * @param radius 圆角半径
	 * @param color  空白区域背景
	 */
	public static Drawable createRoundedDrawable(float radius, int color) {
		// Each call returns a new GradientDrawable, so callers can change it without affecting
		// other instances.
		GradientDrawable drawable = new GradientDrawable();
		drawable.setCornerRadius(radius);
		drawable.setColor(color);
		return drawable;
	}

	/**
	 * The pixel value is truncated toward zero; 14sp at a scaled density of 2.625 is 36.75, giving
	 * 36.
	 */
	public static int spToPx(Context context, float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value,
				context.getResources().getDisplayMetrics());
	}

	/**
	 * The class must have an accessible no-argument constructor. Any failure, including an unknown
	 * class name, is logged and gives null.
	 */
	public static Object createInstanceByName(String className) {
		try {
			return Class.forName(className).newInstance();
		} catch (Exception e) {
			LogUtil.logError("ReflectUtils", "newInstance failed : " + className);
		}
		return null;
	}

	/**
	 * Returns a mutable ArrayList holding the one object, which may be null, unlike
	 * Collections.singletonList.
	 */
	public static List singletonList(Object object) {
		List list = new ArrayList(1);
		list.add(object);
		return list;
	}

	/**
	 * 创建垂直进度条
	 *
	 * @param bgColor       背景颜色
	 * @param progressColor 进度颜色
	 * @param radius        圆角半径
	 */
	public static Drawable createVerticalProgress(int bgColor, int progressColor, int radius) {
		GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{bgColor, bgColor});
		background.setCornerRadius(radius);

		GradientDrawable progressDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{progressColor, progressColor});
		progressDrawable.setCornerRadius(radius);
		final ClipDrawable clipDrawable = new ClipDrawable(progressDrawable, Gravity.BOTTOM, ClipDrawable.VERTICAL);
		LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{background, clipDrawable});
		layerDrawable.setId(0, android.R.id.background);
		layerDrawable.setId(1, android.R.id.progress);
		return layerDrawable;
	}

	/**
	 * Copies until end of stream, then flushes. Null streams make it a no-op. Neither stream is
	 * closed here; the caller owns both.
	 */
	public static void copyStream(InputStream in, OutputStream out, LatchFlag cancel, Marker marker) throws IOException {
		if (in == null || out == null) {
			return;
		}

		// Copies in 1 KB chunks, writing exactly the count each read returns.
		byte[] buffer = new byte[1024];
		int count;
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
		out.flush();
	}

	/**
	 * Writes the string's platform-default-charset bytes, appending or truncating according to
	 * append. Returns true only when the copy finishes. A missing parent directory raises
	 * FileNotFoundException, which is an IOException, so the result is false. Both streams are
	 * closed in finally.
	 */
	public static boolean writeStringToFile(String string, File file, boolean append) {
		boolean result = false;
		InputStream byteArrayInputStream = null;
		OutputStream fileOutputStream = null;
		try {
			// A null string throws NullPointerException here, which the IOException catch does not
			// handle, so it reaches the caller.
			byteArrayInputStream = new ByteArrayInputStream(string.getBytes());
			fileOutputStream = new FileOutputStream(file, append);
			copyStream(byteArrayInputStream, fileOutputStream, null, null);
			result = true;
		} catch (IOException e) {
			LogUtil.logException("IOUtil", e);
		} finally {
			closeQuietly(byteArrayInputStream);
			closeQuietly(fileOutputStream);
		}
		return result;
	}

	/**
	 * 创建块状点击效果
	 *
	 * @param bgColor    未点击背景
	 * @param rippleColor 点击背景
	 */
	public static Drawable createRipple(int bgColor, int rippleColor) {
		// From Lollipop on, the RectShape mask bounds the ripple to the drawable's rectangle.
		if (isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
			Drawable content = new ColorDrawable(bgColor);
			ShapeDrawable mask = new ShapeDrawable(new RectShape());
			return new RippleDrawable(ColorStateList.valueOf(rippleColor), content, mask);
		}
		// Below Lollipop, a pressed-state color drawable stands in, with rippleColor's alpha
		// forced to 26.
		return ColorStateUtils.createColorDrawable(bgColor, ColorUtils.setAlphaComponent(rippleColor, 26));
	}

	/**
	 * Converts with the display density and truncates, so 10dp at density 2.625 gives 26.
	 */
	public static int dpToPx(Context context, float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				context.getResources().getDisplayMetrics());
	}

	/**
	 * Ends an open transaction without closing the database; whether it commits depends on
	 * setTransactionSuccessful.
	 */
	public static void endTransactionIfNeeded(SQLiteDatabase database) {
		if (database != null && database.inTransaction()) {
			database.endTransaction();
		}
	}

	/**
	 * Two null lists are equal, and one null list is not equal to a non-null one. Otherwise the
	 * sizes must match and elements must be equal position by position; [a, b] and [b, a] are not
	 * equal.
	 */
	public static boolean isListEqual(List<?> list1, List<?> list2) {
		if (list1 == null) {
			return list2 == null;
		}

		if (list2 == null) {
			return false;
		}
		int size1 = list1.size();
		int size2 = list2.size();
		if (size1 != size2) {
			return false;
		}

		// Elements are compared with list1's equals, so the first list decides what counts as
		// equal.
		for (int i = 0; i < size1; ++i) {
			if (!list1.get(i).equals(list2.get(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns the first index where isSameMediaItem holds, or defValue when mediaItem is null or
	 * nothing matches.
	 */
	public static int indexOfMediaItem(List<MediaItem> items, MediaItem mediaItem, int defValue) {
		if (mediaItem != null) {
			for (int i = 0; i < items.size(); ++i) {
				MediaItem item = items.get(i);
				if (isSameMediaItem(item, mediaItem)) {
					return i;
				}
			}
		}
		return defValue;
	}

	/**
	 * Converts milliseconds to seconds with two decimals, truncated.
	 */
	public static String formatTimeSeconds(int time) {
		int seconds = time / 1000;
		// time % 1000 / 10 gives hundredths of a second. 12345 gives 12 and 34, so "12.34"; 1050
		// gives 1 and 5, padded to "1.05".
		int hundredths = time % 1000 / 10;
		return seconds + (hundredths < 10 ? ".0" : ".") + hundredths;
	}

	/**
	 * Uses powers of 1024. Values under 100 in their unit keep two decimals, truncated; larger
	 * values drop the fraction. 1536 gives "1.5KB", 1500 gives "1.46KB" and 153600 gives "150KB".
	 */
	public static String formatFileSize(long fileSize) {
		if (fileSize < 1024) {
			return fileSize + "B";
		} else if (fileSize < 1024 * 1024) {
			float step = (float) fileSize / 1024;
			if (step < 100) {
				// Truncates rather than rounds, so 1.999 becomes 1.99.
				step = ((int) (step * 100)) / 100f;
				return step + "KB";
			} else {
				return ((int) (step)) + "KB";
			}

		} else if (fileSize < 1024 * 1024 * 1024) {
			float step = (float) fileSize / (1024 * 1024);
			if (step < 100) {
				step = ((int) (step * 100)) / 100f;
				return step + "MB";
			} else {
				return ((int) (step)) + "MB";
			}
		} else {
			float step = (float) fileSize / (1024 * 1024 * 1024);
			if (step < 100) {
				step = ((int) (step * 100)) / 100f;
				return step + "GB";
			} else {
				return ((int) (step)) + "GB";
			}
		}
	}

	/**
	 * Up to 1 ms gives "00:00", and 2 to 1000 ms give "00:01". Longer durations are truncated to
	 * whole seconds and shown as mm:ss, or hh:mm:ss when hours are non-zero, each field
	 * zero-padded to two digits. 65000 gives "01:05"; 3725000 gives "01:02:05".
	 */
	public static String formatDurationMillis(long duration) {
		if (duration <= 1) {
			return "00:00";
		} else if (duration <= 1000) {
			return "00:01";
		} else {
			boolean isHour;
			StringBuilder builder;
			int[] time = new int[3];
			// Integer division drops the remainder, so 1999 ms counts as 1 second.
			int totalSeconds = (int) (duration / 1000);
			time[0] = totalSeconds / 3600;
			time[1] = (totalSeconds / 60) % 60;
			time[2] = totalSeconds % 60;
			isHour = time[0] != 0;
			builder = new StringBuilder();
			// Starting at index 1 skips the hours field when it is zero.
			for (int i = isHour ? 0 : 1; i < 3; i++) {
				if (time[i] < 10) {
					builder.append("0");
				}
				builder.append(time[i]);
				if (i != 2) {
					builder.append(":");
				}
			}
			return builder.toString();
		}
	}

	/**
	 * Gets the full physical display size, including system bars, through Display.getRealMetrics
	 * called by reflection. Each dimension falls back separately to the UiUtil size when the value
	 * is not positive, including when the call failed.
	 */
	public static int[] getScreenSize(Activity activity) {
		int[] screenSize = new int[2];
		Display display = activity.getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		@SuppressLint("PrivateApi") Class<?> displayClass;
		try {
			displayClass = Class.forName("android.view.Display");
			// getRealMetrics is looked up by name with a DisplayMetrics parameter and fills
			// metrics in place.
			Method method = displayClass.getMethod("getRealMetrics", DisplayMetrics.class);
			method.invoke(display, metrics);
			screenSize[0] = metrics.widthPixels;
			screenSize[1] = metrics.heightPixels;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A failed reflective call leaves the zeros from array creation, which triggers these
		// fallbacks.
		if (screenSize[0] <= 0) {
			screenSize[0] = UiUtil.getScreenWidth(activity);
		}
		if (screenSize[1] <= 0) {
			screenSize[1] = UiUtil.getScreenHeight(activity);
		}
		return screenSize;
	}

	/**
	 * Fits a video of the given width-to-height ratio inside the screen and returns {width,
	 * height}.
	 */
	public static float[] computeFitSize(Activity activity, float videoRatio, float videoHeight) {
		float screenWidth = getScreenSize(activity)[0];
		float screenHeight = getScreenSize(activity)[1];
		float screenRatio = screenWidth / screenHeight;
		float width;
		float height;
		// A video wider than the screen fills the width; otherwise it fills the height. On a 1080
		// by 1920 screen (ratio 0.5625), a 16:9 video gets 1080 by 607.5.
		if (videoRatio >= screenRatio) {
			width = screenWidth;
			height = width / videoRatio;
		} else {
			height = screenHeight;
			width = height * videoRatio;
		}
		return new float[]{width, height};
	}

	/**
	 * Resolves the color through Resources.getColor(int), with no theme.
	 */
	public static int getColorById(Context context, int colorId){
		return context.getResources().getColor(colorId);
	}
}

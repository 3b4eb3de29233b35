/*
 * Shared static helpers for building and running Apache HttpClient requests, reading streams,
 * parsing JSON fields, drawing rounded bitmaps, formatting sizes, building dialogs and measuring
 * views. buildRequest dispatches to the GET, form POST or multipart builders, and executeForBytes
 * runs the result and reads the body with readAllBytes. The class also has a lazily created
 * singleton whose public fields hold shared mutable state, such as the selected items that
 * clearSelection resets.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;
import android.text.Spanned;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lanvelin.app.PostDetailPageActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;
import org.ccil.cowan.tagsoup.Parser;
import org.json.JSONObject;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

/**
 * 公用方法
 */
@TargetApi(9)
public final class CommonUtils {
	/**
	 * 发送请求，返回响应内容
	 */
	public static byte[] executeForBytes(final HttpClient client,
			final HttpUriRequest request) throws DetailedException {
		// Executes request
		InputStream input = null;
		// Any IOException from executing or reading is rethrown unchecked. A non-200 status
		// instead becomes a DetailedException whose first argument is the status code as text.
		try {
			// Executes the reuqest, return as byte[]
			HttpResponse resp = client.execute(request);
			final int statusCode = resp.getStatusLine().getStatusCode();

			// Only an exact 200 is accepted. A 204 or 304 also throws, for example with "304" as
			// the code.
			if (statusCode != 200) {
				throw new DetailedException("" + statusCode,
						"IllegalResultCodeException:" + statusCode);
			}

			final HttpEntity entity = resp.getEntity();
			byte[] respBody = null;
			// A response without an entity returns null, not an empty array.
			if (entity != null) {
				input = entity.getContent();
				respBody = readAllBytes(input);
			}
			return respBody;
		} catch (IOException e) {
			throw new RuntimeException(e);
		} finally {
			// The content stream is closed here, not in readAllBytes, and a failure while closing
			// is ignored.
			if (input != null) {
				try {
					input.close();
				} catch (IOException ignore) {
				}
			}
		}
	}

	/**
	 * input流 to byte[]
	 * 
	 * @param input
	 *            输入流
	 */
	public static byte[] readAllBytes(InputStream input) {
		// Reads 1024-byte chunks until read returns -1 and returns everything read. The input
		// stream is left open for the caller to close.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int readCount;

		try {
			while ((readCount = input.read(buffer)) != -1) {
				out.write(buffer, 0, readCount);
			}
		} catch (Exception e) {
			// Any read failure, checked or not, is rethrown as a RuntimeException.
			throw new RuntimeException(e);
		} finally {
			try {
				out.close();
			} catch (IOException e) {
			}
		}

		return out.toByteArray();
	}

	/**
	 * 构建请求
	 * 
	 * @param method
	 *            请求方法：1=GET,2=POST,3=multipart
	 */
	public static HttpUriRequest buildRequest(final String url, Map params,
			File[] files, int method) {
		// The url is checked here once, so the private builders assume it is non-null.
		if (url == null) {
			throw new IllegalArgumentException("url can't be null!");
		}

		HttpUriRequest request = null;
		// 1 builds a GET with a query string, 2 a URL-encoded form POST, and 3 a multipart POST
		// that can carry files. Files are ignored for methods 1 and 2.
		switch (method) {
		case 1:
			request = buildGetRequest(url, params);
			break;
		case 2:
			request = buildPostRequest(url, params);
			break;
		case 3:
			request = buildMultipartRequest(url, params, files);
			break;
		default:
			throw new UnsupportedOperationException(
					"unsuported http request method! method=" + method);
		}
		return request;
	}

	/**
	 * http
	 * 
	 * @param url
	 *            不能为null
	 * @param params
	 *            可为null
	 */
	private static HttpUriRequest buildGetRequest(final String url,
			Map params) {
		final StringBuilder quryPath = new StringBuilder(url);
		if (params != null && params.size() > 0) {
			quryPath.append("?");// 增加get请求参数
			Set<Map.Entry<String, String>> entrySet = params.entrySet();
			for (Map.Entry<String, String> entry : entrySet) {
				if (entry.getValue() == null) {
					// Null values are written back into the caller's map as "", so the map is
					// changed as a side effect.
					entry.setValue("");
				}
				quryPath.append(entry.getKey()).append("=")
						.append(URLEncoder.encode(entry.getValue())).append("&");
			}
			// Each pair ends in '&', so the last one is removed. This is safe because the map is
			// known to hold at least one entry here.
			quryPath.deleteCharAt(quryPath.length() - 1);// 去除最后一个'&'
		}

		Logger.info("URL", quryPath.toString());

		final HttpUriRequest result = new HttpGet(quryPath.toString());

		return result;
	}

	/**
	 * http (application/x-www-form-urlencoded)
	 * 
	 * @param url
	 *            不能为null
	 * @param params
	 *            可为null
	 * @throws UnsupportedEncodingException
	 */
	private static HttpUriRequest buildPostRequest(final String url,
			Map params) {
		// An empty or null map gives a POST with no entity.
		final HttpPost result = new HttpPost(url);

		Logger.info("URL", "post:" + url);

		if (params != null && !params.isEmpty()) {
			final List nameValuePairs = new ArrayList();

			Set<Map.Entry<String, String>> entrySet = params.entrySet();
			for (Map.Entry<String, String> entry : entrySet) {
				try {
					if (entry.getValue() == null) {
						entry.setValue("");
					}
					// Only keys are logged, not values.
					Logger.info("URL", entry.getKey());
					nameValuePairs.add(new BasicNameValuePair(entry.getKey(),
							entry.getValue()));
				} catch (Exception ignore) {
				}
			}

			try {
				result.setEntity(new UrlEncodedFormEntity(nameValuePairs,
						"utf-8"));
			} catch (UnsupportedEncodingException ignore) {
				// The checked exception is rethrown without being declared, through sneakyThrow.
				throw CommonUtils.<RuntimeException> sneakyThrow(
						new UnsupportedEncodingException(ignore.getMessage()));
			}
		}

		return result;
	}

	/**
	 * multipart/form-data
	 * 
	 * @param url
	 *            不能为null
	 * @param params
	 *            可为null
	 * @param files
	 *            可为null
	 */
	private static HttpUriRequest buildMultipartRequest(final String url,
			Map params, File[] files) {
		final HttpPost result = new HttpPost(url);

		final String charset = "utf-8";
		final MultipartEntity entity = new MultipartEntity(
				HttpMultipartMode.BROWSER_COMPATIBLE);

		// add text field
		try {
			// Text fields are added before files. Null values become "" in the caller's map, as in
			// the GET builder.
			if (params != null && !params.isEmpty()) {
				Set<Map.Entry<String, String>> entrySet = params.entrySet();
				for (Map.Entry<String, String> entry : entrySet) {
					if (entry.getValue() == null) {
						entry.setValue("");
					}
					entity.addPart(entry.getKey(), new StringBody(
							entry.getValue(), Charset.forName(charset)));
				}
			}
		} catch (final Exception ignore) {
			// 文本字段出错时不再添加附件
			result.setEntity(entity);
			// If any text field fails, the request is returned with the fields added so far and no
			// files.
			return result;
		}// end

		// add image attachments
		try {
			if (files != null && files.length > 0) {
				for (final File file : files) {
					// Null or missing files are skipped. Every existing file goes under the same
					// field name "attach[]", so the server receives them as a list.
					if (file != null && file.exists()) {
						entity.addPart("attach[]", new FileBody(file));
					}
				}
			}
		} catch (final Exception ignore) {
		}// end

		result.setEntity(entity);

		return result;
	}

	public static Spanned htmlToSpanned(final String html,
			final HtmlImageGetter imgGetter) {
		// A new TagSoup parser is made on every call and given the schema from HtmlSchemaHolder.
		// HtmlSpannedBuilder then parses the HTML and resolves images through imgGetter.
		Parser parser = new Parser();
		try {
			parser.setProperty(Parser.schemaProperty, HtmlSchemaHolder
					.getSchema());
		} catch (SAXNotRecognizedException e) {
			throw new RuntimeException(e);
		} catch (SAXNotSupportedException e) {
			throw new RuntimeException(e);
		}
		return new HtmlSpannedBuilder(html, imgGetter, parser).toSpanned();
	}

	/**
	 * MD5 Hex
	 * 
	 * @param original
	 */
	public static String md5Hex(String original) {
		// Gives 32 lowercase hex characters for the UTF-8 bytes of the input. It returns null if
		// hashing fails, including for a null input.
		StringBuilder builder = new StringBuilder(32);
		String result = null;

		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] md5 = md.digest(original.getBytes("utf-8"));

			for (int i = 0; i < md5.length; i++) {
				// OR-ing with 0x100 forces three hex digits, and substring(1,3) keeps the last
				// two. Example: byte 0x0a gives "10a", which becomes "0a", so leading zeros are
				// kept.
				String temp = Integer.toHexString(0x100 | (md5[i] & 0xff))
						.toLowerCase(Locale.getDefault()).substring(1, 3);
				builder.append(temp);
			}

			result = builder.toString();
		} catch (Exception e) {
			return result;
		}

		return result;
	}

	/**
	 * 图片转为固定圆角
	 * 
	 * @param bitmap
	 * @param pixels
	 *            圆角像素值
	 */
	public static Bitmap toRoundedCorners(Bitmap bitmap, int pixels) {
		// The result is a new ARGB_8888 bitmap the same size as the input; the input is not
		// changed.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap
				.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xffebebeb;
		// 抗锯齿的画笔
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		final float roundPx = pixels;

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		// The rounded rectangle is drawn fully opaque to act as a mask. Its grey colour never
		// shows, because SRC_IN below keeps only the source pixels.
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		// SRC_IN draws the bitmap only where the mask has alpha, so the corners outside the
		// rounded rectangle stay transparent. A radius of 0 gives a plain copy.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}

	/**
	 * 两指之间的距离
	 * 
	 * @param event
	 */
	public static float spacing(MotionEvent event) {
		// Euclidean distance between pointers 0 and 1. If reading the second pointer throws, for
		// example with a single finger down, 0 is returned.
		float result = 0.0f;
		try {
			float x = event.getX(0) - event.getX(1);
			float y = event.getY(0) - event.getY(1);
			result = FloatMath.sqrt(x * x + y * y);
		} catch (Exception ignore) {
		}
		return result;
	}// end spacing

	/**
	 * json转 整形
	 * 
	 * @param fld
	 * @param src
	 * @param defaultVal
	 */
	public static int getJsonInt(final String fld, final JSONObject src,
			final int defaultVal) {
		int result = defaultVal;
		try {
			// The field is read as a string and then parsed, so both 5 and "5" give 5. A missing
			// field or text that is not a number gives defaultVal.
			result = Integer.valueOf(src.getString(fld));
		} catch (Exception ignore) {
		}
		return result;
	}// end getJsonInt

	/**
	 * 安全转为整形
	 * 
	 * @param value
	 */
	public static int parseIntSafe(final String value) {
		// Returns -1 for null or unparsable text.
		int result = -1;
		try {
			result = Integer.valueOf(value);
		} catch (Exception ignore) {
		}
		return result;
	}// end parseIntSafe

	/**
	 * json to string
	 * 
	 * @param fld
	 * @param src
	 * @param defaultVal
	 */
	public static String getJsonString(final String fld, final JSONObject src,
			final String defaultVal) {
		String result = defaultVal;
		try {
			// Returns defaultVal when the field is missing or src is null.
			result = src.getString(fld);
		} catch (Exception ignore) {
		}
		return result;
	}// end getJsonString

	/**
	 * 
	 * @param fld
	 * @param src
	 */
	public static long getJsonLong(final String fld, final JSONObject src) {
		// Returns 0 when the field is missing or not a valid long.
		long result = 0;
		try {
			result = Long.valueOf(src.getString(fld));
		} catch (Exception ignore) {
		}
		return result;
	}// end getJsonLong

	/**
	 * 
	 * @param fld
	 * @param src
	 */
	public static boolean getJsonBoolean(final String fld, final JSONObject src) {
		boolean result = false;
		try {
			// Boolean.valueOf is true only for "true", ignoring case. Any other text, or a missing
			// field, gives false.
			result = Boolean.valueOf(src.getString(fld));
		} catch (Exception ignore) {
		}
		return result;
	}// end getJsonBoolean

	public static void warnDeprecation(String deprecated, String replacement) {
		// Always logs under the "PullToRefresh" tag, whatever the caller.
		Logger.warn("PullToRefresh", "You're using the deprecated "
				+ deprecated + " attr, please switch over to " + replacement);
	}// end warnDeprecation

	public static File getCacheDir(Context context) {
		// Builds <external storage>/<package name>/cache. The File is only a path; the directory
		// is not created here.
		File result = new File(Environment.getExternalStorageDirectory()
				.getAbsoluteFile()
				+ "/" + context.getPackageName() + "/cache");

		return result;
	}// end getCacheDir

	public static File getUpdateDir(Context context) {
		// Same layout as getCacheDir, ending in /update.
		File result = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ "/" + context.getPackageName() + "/update");

		return result;
	}

	/**
	 * 递归删除目录下的文件
	 * 
	 * @param file
	 *            文件或目录
	 */
	public static void deleteRecursively(File file) {
		if (file == null) {
			return;
		}
		// Regular files anywhere under the tree are deleted. The directories themselves, including
		// the argument, are left in place, and a plain file passed as the argument is not touched.
		if (file.isDirectory()) {
			File[] subFiles = file.listFiles();
			if (subFiles != null && subFiles.length > 0) {
				for (File subFile : subFiles) {
					if (subFile.isFile()) {
						subFile.delete();
					} else if (subFile.isDirectory()) {
						deleteRecursively(subFile);
					}
				}// end for
			}// end if
		} // end if
	}// end deleteRecursively

	/**
	 * 格式化文件大小
	 * 
	 * @param length
	 */
	public static CharSequence formatSize(final long length) {
		DecimalFormat dfFormat = new DecimalFormat("0.0");
		String result = "";

		// Below 1024 KB the value is truncated to whole KB; above it, MB are shown with one
		// decimal. Example: 1536 bytes gives "1KB", and 3145728 bytes gives 3072 KB, which shows
		// as "3.0MB".
		Double temp = (double) length / (double) 1024;
		if (temp > 1024) {
			temp = temp / 1024;
			result = dfFormat.format(temp) + "MB";
		} else {
			result = temp.longValue() + "KB";
		}

		return result;
	}

	/**
	 * 格式化已下载文件大小
	 * 
	 * @param completeSize
	 *            已下载大小
	 * @param totalSize
	 *            文件总大小
	 */
	public static String formatProgress(long completeSize, long totalSize) {
		String result = "";

		// An unknown or zero total falls back to showing the downloaded size. Otherwise a
		// percentage is shown, for example 512 of 2048 gives "25%".
		if (totalSize <= 0) {
			DecimalFormat dfFormat = new DecimalFormat("0.0");
			Double temp = (double) completeSize / (double) 1024;
			if (temp > 1024) {
				temp = temp / 1024;
				result = dfFormat.format(temp) + "MB";
			} else {
				result = temp.longValue() + "KB";
			}
		} else {
			int progress = (int) ((float) completeSize / totalSize * 100);
			// Capped so that a completed size above the total never shows more than 100%.
			progress = progress > 100 ? 100 : progress;
			result = String.valueOf(progress) + "%";
		}

		return result;
	}

	/**
	 * 单例对象
	 */
	private static CommonUtils sharedInstance;

	/**
	 * Synchronized, so concurrent first calls still create only one instance. The fields below are
	 * shared through it.
	 */
	public synchronized static CommonUtils getInstance() {
		if (sharedInstance == null) {
			sharedInstance = new CommonUtils();
		}

		return sharedInstance;
	}

	public PollInfo pendingPollInfo;
	public Map params;
	public ValueParser cacheStore;

	public List itemList = new ArrayList();
	public VersionInfo requestQueue;
	public LinkedList itemQueue = new LinkedList();

	public List selectedItems = new ArrayList();

	/**
	 * 取消所有选中项并清空
	 */
	public final List clearSelection() {
		// Each selected element is cast to ImageItem and its flag is cleared, so the list may hold
		// only ImageItem objects.
		Iterator iterator = selectedItems.iterator();
		do {
			if (!iterator.hasNext()) {
				break;
			}
			((ImageItem) iterator.next()).selected = false;
		} while (true);

		// The same list instance is cleared and returned, so callers holding a reference to it see
		// it empty.
		selectedItems.clear();
		return selectedItems;
	}

	/**
	 * 登录提示框
	 */
	public static Dialog showLoginPrompt(Context ctx, Intent targetIntent) {
		// Cancelable, with a login button handled by StartActivityClickListener built from ctx and
		// targetIntent. The dialog is returned without being shown.
		Dialog d = CommonUtils.createDialog(ctx, "提示", "抱歉，您尚未登录。", true, "登录",
				"取消", new StartActivityClickListener(ctx, targetIntent), new CancelClickListener());
		return d;
	}

	/**
	 * 创建通用对话框
	 * 
	 * @param ctx
	 * @param title
	 * @param message
	 * @param isCancelable
	 * @param pAction
	 * @param nAction
	 */
	public static Dialog createDialog(Context ctx, String title,
			String message, boolean isCancelable, String pActionText,
			String nActionText, DialogInterface.OnClickListener pAction,
			DialogInterface.OnClickListener nAction) {
		// Builds a BaseAlertDialog but does not show it; the caller must call show.
		BaseAlertDialog d = new BaseAlertDialog(ctx);
		d.setTitle2(title);
		d.setCancelable(isCancelable);
		d.setMessage(message);
		d.setPositiveAction(pActionText, pAction);
		d.setNegativeAction(nActionText, nAction);

		return d;
	}

	/**
	 * 创建显示一个按钮的提示框
	 * 
	 * @param ctx
	 * @param title
	 * @param message
	 * @param cancelable
	 * @param listener
	 */
	public static Dialog createSingleButtonDialog(Context ctx, String title,
			String message, boolean cancelable, DialogInterface.OnClickListener listener) {
		BaseAlertDialog d = new BaseAlertDialog(ctx);
		d.setTitle2(title);
		d.setCancelable(cancelable);
		d.setMessage(message);
		// The single button is always labelled "确定".
		d.setPositiveAction("确定", listener);
		return d;
	}

	/**
	 * Measures a view that has not been laid out yet, so its measured size can be read before it
	 * is attached.
	 */
	public static void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		// Without layout params, fill-parent width and wrap-content height are assumed.
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		// The width spec comes from a zero-size parent spec combined with the child's own width
		// setting.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		// A positive fixed height is measured exactly. Wrap or match heights are measured
		// UNSPECIFIED, so the view reports the full height its content needs.
		if (lpHeight > 0) {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight,
					View.MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * 收集当前所有帖子的附件
	 */
	public static List collectAllPostItems() {
		List rst = new ArrayList();
		// PostDetailPageActivity.instance must be set before this is called. Each page maps to a
		// list of ThreadItem, and attachments are gathered in page, then item, order.
		Iterator iterator = PostDetailPageActivity.instance.getCurrentPages()
				.entrySet().iterator();

		do {
			if (!iterator.hasNext())
				break;
			Map.Entry entry = (Map.Entry) iterator.next();
			List value = (List) entry.getValue();
			ThreadItem item;
			// The loop's update step adds each item's attachments after the body has assigned that
			// item.
			for (Iterator iterator1 = value.iterator(); iterator1.hasNext(); rst
					.addAll(item.getAttachments()))
				item = (ThreadItem) iterator1.next();

		} while (true);
		return rst;
	}

	// 不声明受检异常而直接抛出
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(
			Throwable thrown) throws T {
		// The cast to T is erased, so a checked exception leaves without being declared. The
		// RuntimeException return type only lets callers write "throw sneakyThrow(...)".
		throw (T) thrown;
	}

}// end CommonUtils

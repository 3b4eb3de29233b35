package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.lanrimex.app.R;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public final class HtmlImageGetter
{

  private TextView textView;

  private Context context;

  public HtmlImageGetter(TextView textView)
  {
    this.textView = textView;
    this.context = this.textView.getContext();
  }

  public final Drawable createDrawable(int type, String source)
  {
    Drawable drawable = null;

    String url = null;

    Integer width = Integer.valueOf(0);
    Integer height = Integer.valueOf(0);
    Integer rfwidth = Integer.valueOf(0);
    Integer rfheight = Integer.valueOf(0);
    // If the text is not JSON or has no src, url stays null and the method returns null. Missing
    // size fields default to 0.
    try
    {
      JSONObject json = new JSONObject(source);
      url = json.getString("src");
      // Strips every single quote and backslash from the URL before it is used.
      url = url.replaceAll("'", "");
      url = url.replaceAll("\\\\", "");

      width = Integer.valueOf(CommonUtils.getJsonInt("width", json, 0));
      height = Integer.valueOf(CommonUtils.getJsonInt("height", json, 0));
      rfwidth = Integer.valueOf(CommonUtils.getJsonInt("rfwidth", json, 0));
      rfheight = Integer.valueOf(CommonUtils.getJsonInt("rfheight", json, 0));
    }
    catch (JSONException ignored)
    {
    }
    catch (Exception ignored)
    {
    }

    if (url == null)
    {
      drawable = null;
    } else if ((type == 1) && (url.startsWith("http://"))) {
      // Fit the image into the text width; narrow images are enlarged to a fixed fraction of it
      Rect outBounds = new Rect();
      // The available width is the screen width minus twice the left padding, since the shift by
      // one doubles the padding.
      int maxWidth = SessionManager.getInstance(this.context).getScreenWidth()
        - (this.context.getResources().getDimensionPixelSize(R.dimen.post_paddinngleft) << 1);
      // Worked example with densityRate 2 and maxWidth 1000: a 100x60 source becomes 200x120. Its
      // ratio of 0.2 falls in the quarter bracket, so it is drawn 250x150, with left at 375 and
      // right at 625.
      float densityRate = this.context.getResources().getDimensionPixelSize(R.dimen.density) / 1.5F;
      int imageWidth = (int)(width.intValue() * densityRate);
      int imageHeight = (int)(densityRate * height.intValue());
      // Images wider than the text area shrink to exactly maxWidth, and their height scales by the
      // same factor.
      if (imageWidth > maxWidth)
      {
        imageHeight = (int)(imageHeight * ((float)maxWidth / imageWidth));
        imageWidth = maxWidth;
      }
      else if ((float)imageWidth / maxWidth < 0.125F)
      {
        imageHeight = (int)(imageHeight * (maxWidth * 0.125F / imageWidth));
        imageWidth = (int)(maxWidth * 0.125F);
      }
      else if ((float)imageWidth / maxWidth < 0.25F)
      {
        imageHeight = (int)(imageHeight * (maxWidth * 0.25F / imageWidth));
        imageWidth = (int)(maxWidth * 0.25F);
      }
      else if ((float)imageWidth / maxWidth < 0.5F)
      {
        imageHeight = (int)(imageHeight * (maxWidth * 0.5F / imageWidth));
        imageWidth = (int)(maxWidth * 0.5F);
      }
      else if ((float)imageWidth / maxWidth < 0.75F)
      {
        imageHeight = (int)(imageHeight * (maxWidth * 0.75F / imageWidth));
        imageWidth = (int)(maxWidth * 0.75F);
      }
      // The top stays 0, and the left offset centres the image horizontally within maxWidth.
      outBounds.bottom = imageHeight;
      outBounds.left = (maxWidth - imageWidth) / 2;
      outBounds.right = outBounds.left + imageWidth;
      ScalingImageDrawable imageDrawable = new ScalingImageDrawable(outBounds, this.context);

      if (this.textView != null)
      {
        // Creates the shared loader on first use, if nothing else has made it yet.
        if (AsyncImageLoader.instance == null)
        {
          AsyncImageLoader.instance = new AsyncImageLoader(this.context);
        }
        AsyncImageLoader loader = AsyncImageLoader.instance;
        SessionManager session = SessionManager.getInstance(this.context);
        // The last argument is the negation of the stored flowmode preference, which defaults to
        // false, so it is true unless that preference is on.
        loader.displayText(this.textView, imageDrawable, url,
          !new PrefsStore(session.context).prefs.getBoolean("flowmode", false));
        drawable = imageDrawable;
      }
      else
        drawable = null;
    }
    else if (url.startsWith("file://"))
    {
      try {
        // Removes the asset prefix so AssetManager receives a path relative to the assets root.
        if (url.contains("file:///android_asset/")) {
          url = url.replace("file:///android_asset/", "");
        }
        drawable = Drawable.createFromStream(this.context.getAssets().open(url), null);
        Logger.info("ImageGetter", "type:" + type + " source:" + source);
        if (drawable != null) {
          // Type 2 images are drawn as a square of face_width pixels. All other local images keep
          // their intrinsic size.
          if (type == 2)
          {
            drawable.setBounds(0, 0, this.context.getResources().getDimensionPixelSize(R.dimen.face_width),

            this.context.getResources().getDimensionPixelSize(R.dimen.face_width));
          }
          else {
            drawable.setBounds(0, 0,

            drawable.getIntrinsicWidth(),

            drawable.getIntrinsicHeight());
          }
        }
      }
      catch (IOException ignored) {
      }
    }
    else if (type == 4)
    {
      // Example: with a density dimension of 2 the rate is 1.7, so an rfwidth of 100 gives a box
      // 170 pixels wide.
      float dencity_rate = 0.85F * this.context.getResources().getDimensionPixelSize(R.dimen.density);
      Rect imageRect = new Rect(0, 0, (int)(rfwidth.intValue() * dencity_rate), (int)(rfheight.intValue() * dencity_rate));
      LoadingDrawable loadingDrawable = new LoadingDrawable(imageRect, this.context);
      drawable = loadingDrawable;
      if (this.textView != null)
      {
        if (AsyncImageLoader.instance == null)
        {
          AsyncImageLoader.instance = new AsyncImageLoader(this.context);
        }
        // Unlike the type 1 path, this call always passes true as the last argument.
        AsyncImageLoader.instance.displayText(this.textView, loadingDrawable, url, true); }
      else {
        drawable = null;
      }
    }
    else {
      drawable = null;

    }

    return drawable;
  }
}

/*
 * Runs a rating dialog through three panels of one layout: a progress panel while a request runs,
 * a form of rate entries, and a result panel with a message. loadRatingInfo and submitRating send
 * HTTP tasks. Their callbacks post runnables to the dialog's handler, and those runnables switch
 * panels and buttons. Cancelling or dismissing the dialog stops both tasks. createContentView must
 * run before any panel method, because it creates the panels and the adapter those methods use.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrimex.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RatingDialog extends BaseAlertDialog {
    /**
     * Supplies the tid and the display order sent with both requests.
     */
    private ThreadItem rateParams;
    /**
     * Adapter over items; submitRating reads the Profile entries to send from it.
     */
    RateInfoAdapter adapter;
    private View contentView;
    ViewGroup processLayout;
    ViewGroup resultLayout;
    ViewGroup contentLayout;
    TextView resultText;
    private TextView processText;
    /**
     * The context passed to the constructor, kept for building the adapter.
     */
    private Context context2;
    private ListView listView;
    /**
     * Latest load task. It is null before the first load and after cancelRequests, and the
     * in-flight guard in loadRatingInfo reads it.
     */
    private HttpTask loadTask;
    /**
     * Latest submit task, with the same null rules as loadTask; submitRating's guard reads it.
     */
    private HttpTask submitTask;
    /**
     * Rate info last given to showRateForm.
     */
    ItemList rateInfo;
    EditText commentEdit;
    List items;
    /**
     * Created in the constructor, so posted work runs on the looper of the thread that built the
     * dialog.
     */
    Handler handler;

    public RatingDialog(Context context, ThreadItem params) {
        super(context);
        this.handler = new Handler();
        this.items = new ArrayList();
        this.context2 = context;
        this.rateParams = params;
        this.title = "评分";
        this.setCancelable(true);
        // Cancel and dismiss both lead to cancelRequests, so closing the dialog by back, outside
        // touch or button stops pending requests.
        this.setOnCancelListener(new RatingCancelListener(this));
        this.setOnDismissListener(new RatingDismissListener(this));
        this.setCanceledOnTouchOutside(true);
    }

    /**
     * Switches to the progress panel with the given text. It leaves no button text or listener for
     * initViews to use.
     */
    private void showMessage(String message) {
        this.processLayout.setVisibility(View.VISIBLE);
        this.resultLayout.setVisibility(View.GONE);
        this.contentLayout.setVisibility(View.GONE);
        this.processText.setText(message);
        this.positiveText = null;
        this.positiveListener = null;
        this.negativeText = null;
        this.negativeListener = null;
        this.initViews();
    }

    /**
     * Shows the result panel with a message; a tap on the panel runs onTap, and the only button
     * ("确定") closes the dialog.
     */
    final void showResult(String message, Runnable onTap) {
        this.processLayout.setVisibility(View.GONE);
        this.resultLayout.setVisibility(View.VISIBLE);
        this.contentLayout.setVisibility(View.GONE);
        this.resultText.setText(message);
        // onTap may be null; RunnableClickListener then ignores taps on the panel.
        this.resultLayout.setOnClickListener(new RunnableClickListener(onTap));
        this.positiveText = "确定";
        this.positiveListener = new DismissDialogClickListener2();
        this.negativeText = null;
        this.negativeListener = null;
        this.initViews();
    }

    /**
     * Shows the rate form for the loaded credits, with "评分" to submit and "取消" to close.
     */
    final void showRateForm(ItemList info) {
        this.rateInfo = info;
        this.processLayout.setVisibility(View.GONE);
        this.resultLayout.setVisibility(View.GONE);
        this.contentLayout.setVisibility(View.VISIBLE);
        this.adapter.notifyDataSetChanged();
        // The left button is configured directly rather than through positiveText, and it is made
        // visible only after initViews has run.
        Button button = (Button) this.findViewById(R.id.dialog_btn_left);
        button.setText("评分");
        button.setOnClickListener(new RatingConfirmClickListener(this));
        this.negativeText = "取消";
        this.negativeListener = new CancelDialogClickListener();
        this.initViews();
        button.setVisibility(View.VISIBLE);
    }

    @Override
    protected final View createContentView() {
        // The layout is inflated and wired only on the first call; later calls return null.
        if (this.contentView == null) {
            this.contentView = LayoutInflater.from(this.getContext()).inflate(R.layout.dialog_rate, null);
            View view = this.contentView;
            this.processLayout = (ViewGroup) view.findViewById(R.id.processSpan);
            this.contentLayout = (ViewGroup) view.findViewById(R.id.contentSpan);
            this.resultLayout = (ViewGroup) view.findViewById(R.id.resultSpan);
            this.processText = (TextView) view.findViewById(R.id.processText);
            this.resultText = (TextView) view.findViewById(R.id.resultText);
            this.listView = (ListView) view.findViewById(R.id.lvContent);
            // The adapter shares the dialog's items list, so changes to it appear after
            // notifyDataSetChanged.
            this.adapter = new RateInfoAdapter(this, this.context2, this.items);
            this.listView.setAdapter(this.adapter);
            // All three panels start hidden until a panel method picks one.
            this.processLayout.setVisibility(View.GONE);
            this.resultLayout.setVisibility(View.GONE);
            this.contentLayout.setVisibility(View.GONE);
            return this.contentView;
        }
        return null;
    }

    public final void hideKeyboard() {
        // Does nothing until commentEdit has been set; "input_method" is
        // Context.INPUT_METHOD_SERVICE.
        if (this.commentEdit != null) {
            InputMethodManager imm = (InputMethodManager) this.getContext().getSystemService("input_method");
            IBinder w = this.commentEdit.getWindowToken();
            imm.hideSoftInputFromWindow(w, 0);
        }
    }

    public final void submitRating() {
        int tid;
        int pid;
        Map<String, String> valueMap;
        // A submission still in flight, neither cancelled nor completed, makes this call return at
        // once, so repeated taps send a single request.
        if (this.submitTask != null) {
            HttpTask t = this.submitTask;
            boolean isRunning = !t.cancelled && !t.completed;
            if (isRunning) {
                return;
            }
        }
        this.showMessage("正在提交评分");
        PostApi api = PostApi.getInstance(this.getContext());
        tid = this.rateParams.getTid();
        // The "pid" value sent is the item's display order.
        pid = this.rateParams.getDisplayOrder();
        List<Profile> profiles = this.adapter.getItems();
        RatingCallback callback = new RatingCallback(this);
        valueMap = new HashMap<String, String>();
        valueMap.put("tid", "" + tid);
        valueMap.put("pid", "" + pid);
        // The token is read from the stored preferences under "token", with an empty default when
        // none is stored.
        valueMap.put("token", new PrefsStore(SessionManager.getInstance(api.context).context).prefs.getString("token", ""));
        // Each entry adds its count under its author as the key; a later entry with the same
        // author replaces the earlier value.
        for (Profile profile : profiles) {
            valueMap.put(profile.author, "" + profile.count);
        }
        String url = ApiUrls.getRateUrl();
        // Sent to the rate URL with 2 and a JsonResponseParser built with 36; RatingCallback
        // receives the outcome.
        HttpTask task = new HttpTask(url, valueMap, 2, new JsonResponseParser(36));
        task.listeners.add(callback);
        task.execute();
        // The task is stored after execute, so the next call's in-flight check sees it.
        this.submitTask = task;
    }

    public final void loadRatingInfo() {
        int tid;
        int pid;
        Map<String, String> valueMap;
        // Same in-flight guard as submitRating, applied to the load task.
        if (this.loadTask != null) {
            HttpTask t = this.loadTask;
            boolean isRunning = !t.cancelled && !t.completed;
            if (isRunning) {
                return;
            }
        }
        this.showMessage("正在获取评分信息");
        PostApi api = PostApi.getInstance(this.getContext());
        tid = this.rateParams.getTid();
        pid = this.rateParams.getDisplayOrder();
        // RatingRequestCallback receives the answer to this request.
        RatingRequestCallback requestCallback = new RatingRequestCallback(this);
        valueMap = new HashMap<String, String>();
        // Unlike the submit request, this one also sends mod "forum_misc" and action "rate". It
        // goes to the tip URL with 1 and parser 35.
        valueMap.put("mod", "forum_misc");
        valueMap.put("action", "rate");
        valueMap.put("tid", "" + tid);
        valueMap.put("pid", "" + pid);
        valueMap.put("token", new PrefsStore(SessionManager.getInstance(api.context).context).prefs.getString("token", ""));
        String url = ApiUrls.getTipUrl();
        HttpTask task = new HttpTask(url, valueMap, 1, new JsonResponseParser(35));
        task.listeners.add(requestCallback);
        task.execute();
        this.loadTask = task;
    }

    /**
     * Resets each task that is still running, then clears both fields, finished tasks included, so
     * the in-flight guards let new requests start. Both the cancel and dismiss listeners call it;
     * a second call finds both fields null and does nothing.
     */
    public final void cancelRequests() {
        boolean running;
        if (this.loadTask != null) {
            HttpTask t = this.loadTask;
            running = !t.cancelled && !t.completed;
            if (running) {
                this.loadTask.reset();
            }
        }
        if (this.submitTask != null) {
            HttpTask t = this.submitTask;
            running = !t.cancelled && !t.completed;
            if (running) {
                this.submitTask.reset();
            }
        }
        this.submitTask = null;
        this.loadTask = null;
    }
}

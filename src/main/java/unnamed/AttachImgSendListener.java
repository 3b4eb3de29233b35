/*
 * Click handler that passes the given AttachImgView's attachedFile, read at click time, to that
 * view's onAttachClick.
 */
package unnamed;

import android.view.View;

import com.lanvelin.app.widget.AttachImgView;

public final class AttachImgSendListener implements View.OnClickListener
{
    private AttachImgView view;
    
    public AttachImgSendListener(AttachImgView attachImgView)
    {
        this.view = attachImgView;
    }

    @Override
    public final void onClick(View view)
    {
        this.view.onAttachClick(this.view.attachedFile);
    }
}

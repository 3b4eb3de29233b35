/*
 * Click handler that has the given AttachImgView delete its attachedFile, which is read at click
 * time rather than when the listener is built.
 */
package unnamed;

import android.view.View;

import com.lanvelin.app.widget.AttachImgView;

public final class AttachImgClickListener implements View.OnClickListener
{
    private AttachImgView view;
    
    public AttachImgClickListener(AttachImgView attachImgView)
    {
        this.view = attachImgView;
    }

    @Override
    public final void onClick(View view)
    {
        this.view.deleteFile(this.view.attachedFile);
    }
}

/*
 * Turns a tap on a cell of a face grid into a call on the panel's faceSelectedListener.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

final class FaceItemClickListener implements AdapterView.OnItemClickListener {
	private FacePagerAdapter adapter;
	private FacePanelAdapter faceAdapter;

	FaceItemClickListener(FacePagerAdapter facePagerAdapter,
			FacePanelAdapter adapter) {
		this.adapter = facePagerAdapter;
		faceAdapter = adapter;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		FaceItem item;
		// The item is looked up only when a listener is set. A cell whose name is null or empty
		// does nothing.
		if (adapter.panel.faceSelectedListener != null
				&& !TextUtils.isEmpty((item = (FaceItem) faceAdapter
						.getItem(position)).name)) {
			// The delete key, named key_face_del, goes to onDeleteFace; every other named face
			// goes to onFaceSelected.
			if (!"key_face_del".equals(item.name)) {
				adapter.panel.faceSelectedListener.onFaceSelected(item);
				return;
			}
			adapter.panel.faceSelectedListener.onDeleteFace();
		}
	}
}

/*
 * Pages the app's emoticons into a ViewPager. The constructor decodes each emoticon asset into a
 * FaceItem once. instantiateItem then builds a page's grid on first request from the slice that
 * buildPage returns, and caches the view by position. Taps on a grid go through
 * FaceItemClickListener, which reads panel for the listener.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.lanvelin.app.BFDApplication;
import com.lanvelin.app.widget.FacePanelView;
import com.lanrimex.app.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class FacePagerAdapter extends PagerAdapter {
	final FacePanelView panel;

	/**
	 * Faces in the emoticon map's iteration order; an entry whose asset fails to open or decode is
	 * left out, so paging counts only the loaded faces.
	 */
	private List faces;
	private SparseArray viewCache = new SparseArray();

	public FacePagerAdapter(FacePanelView panel) {
		super();
		this.panel = panel;
		Map faceMap = BFDApplication.getEmoticonMap();
		faces = new ArrayList();
		Iterator iterator = faceMap.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			try {
				FaceItem face = new FaceItem();
				face.name = (String) entry.getKey();
				FaceEntry entry2 = (FaceEntry) entry.getValue();
				Drawable avatar = Drawable.createFromStream(
						panel.getContext()
								.getAssets()
								.open(entry2.resourceName), null);
				face.image = avatar;
				faces.add(face);
			} catch (Exception e) {
			}
		}
		// getCount reads faces, so this call must follow the loop.
		panel.pageIndicator.setCount(getCount());
	}

	/**
	 * Fills maxItemCount slots, padding past the end of faces with blank FaceItems, then appends
	 * the delete key, so each page holds maxItemCount + 1 items. With 20 slots and 45 faces, page
	 * 2 gets faces 40 to 44, then 15 blanks, then the delete key.
	 */
	private List buildPage(int pageNo) {
		List result = new ArrayList();
		int start = pageNo * FacePanelView.getMaxItemCount(panel);
		int end = start + FacePanelView.getMaxItemCount(panel);
		for (int i = start; i < end; i++) {
			if (i < faces.size()) {
				result.add(faces.get(i));
			} else {
				result.add(new FaceItem());
			}
		}
		FaceItem delete = new FaceItem();
		delete.name = "key_face_del";
		delete.image = panel.getContext().getResources()
				.getDrawable(R.drawable.ic_face_del);
		result.add(delete);
		return result;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
	}

	@Override
	public final int getCount() {
		// Rounds up: 45 faces at 20 per page give 2 full pages plus 1, so 3 pages; no faces give
		// 0.
		int count = faces.size() / FacePanelView.getMaxItemCount(panel);
		if (faces.size() % FacePanelView.getMaxItemCount(panel) > 0) {
			count += 1;
		}
		return count;
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		// A cached view is returned as is; it was added to the container when first built, and
		// destroyItem never removes it.
		View view = (View) viewCache.get(position, null);
		if (view == null) {
			view = LayoutInflater.from(panel.getContext()).inflate(
					R.layout.item_faces_pannel, null);
			GridView gridView = (GridView) view.findViewById(R.id.gvFacePanel);
			gridView.setNumColumns(FacePanelView.getColumnCountOf(panel));
			FacePanelAdapter adapter = new FacePanelAdapter(panel,
					buildPage(position));
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(new FaceItemClickListener(this,
					adapter));
			viewCache.put(position, view);
			container.addView(view);
		}
		return view;
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}

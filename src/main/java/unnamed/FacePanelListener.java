/*
 * Callbacks for a face panel: a chosen face, or the delete key.
 */
package unnamed;

public interface FacePanelListener {

	void onDeleteFace();

	void onFaceSelected(FaceItem faceItem);
}

package unnamed;

/**
 * Callback for a face chosen in the face panel (FacePanelDialog).
 */
public interface FaceInsertCallback {

    /**
     * A face was chosen.
     *
     * @param faceItem the chosen face
     */
    void onFaceSelected(FaceItem faceItem);
}

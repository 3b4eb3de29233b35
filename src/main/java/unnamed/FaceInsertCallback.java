package unnamed;

/**
 * 表情面板（FacePanelDialog）选中表情时的回调。
 */
public interface FaceInsertCallback {

    /**
     * 选中了一个表情。
     *
     * @param faceItem 选中的表情项
     */
    void onFaceSelected(FaceItem faceItem);
}

/*
 * Posted after a successful rating request, it appends the fetched items to the dialog's list and
 * then shows the rate form for that result.
 */
package unnamed;

final class ApplyResultRunnable implements Runnable {
    private RatingRequestCallback parent;
    private ItemList result;

    ApplyResultRunnable(RatingRequestCallback callback, ItemList itemList) {
        parent = callback;
        result = itemList;
    }

    @Override
    public final void run() {
        parent.owner.items.addAll(result.items);
        parent.owner.showRateForm(result);
    }
}

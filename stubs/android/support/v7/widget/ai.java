// Stand-in for the support library's DefaultItemAnimator (android.support.v7.widget.DefaultItemAnimator): does nothing.
package android.support.v7.widget;

public class ai extends RecyclerView.ItemAnimator {
}

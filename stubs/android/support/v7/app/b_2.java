// Stand-in for the support library's AlertDialog (android.support.v7.app.AlertDialog): its Builder hands on to android.app.AlertDialog.Builder.
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class b_2 {
    public static class a_2 {
        private final AlertDialog.Builder d;

        public a_2(Context x) {
            d = new AlertDialog.Builder(x);
        }

        public a_2 a(CharSequence s) {
            d.setTitle(s);
            return this;
        }

        public a_2 b(CharSequence s) {
            d.setMessage(s);
            return this;
        }

        public a_2 a(CharSequence s, DialogInterface.OnClickListener l) {
            d.setPositiveButton(s, l);
            return this;
        }

        public a_2 b(CharSequence s, DialogInterface.OnClickListener l) {
            d.setNegativeButton(s, l);
            return this;
        }

        public a_2 c(int i) {
            d.setIcon(i);
            return this;
        }

        /**
         * Returns the platform AlertDialog that show() made, where the library's builder returns
         * its own AlertDialog class.
         */
        public AlertDialog c() {
            return d.show();
        }
    }
}

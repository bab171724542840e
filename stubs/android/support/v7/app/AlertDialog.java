package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for the support library's dialog: its Builder gathers the dialog's parts in its params
 * field a and builds a framework android.app.AlertDialog from them.
 */
public class AlertDialog {
	public static class Params {
		/** The context the dialog is built in. */
		public final Context a;
		CharSequence title;
		CharSequence message;
		/** Positive button text and listener. */
		public CharSequence i;
		public DialogInterface.OnClickListener k;
		/** Negative button text and listener. */
		public CharSequence l;
		public DialogInterface.OnClickListener n;
		/** Called when the dialog is cancelled. */
		public DialogInterface.OnCancelListener s;

		Params(Context context) {
			a = context;
		}
	}

	public static class Builder {
		public final Params a;

		public Builder(Context context) {
			a = new Params(context);
		}

		/** Sets the title. */
		public Builder a(CharSequence title) {
			a.title = title;
			return this;
		}

		/** Sets the message. */
		public Builder b(CharSequence message) {
			a.message = message;
			return this;
		}

		/** Sets the positive button. */
		public Builder a(CharSequence text, DialogInterface.OnClickListener listener) {
			a.i = text;
			a.k = listener;
			return this;
		}

		/** Sets the negative button. */
		public Builder b(CharSequence text, DialogInterface.OnClickListener listener) {
			a.l = text;
			a.n = listener;
			return this;
		}

		/** Creates the dialog. */
		public android.app.AlertDialog a() {
			android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(a.a)
					.setTitle(a.title)
					.setMessage(a.message)
					.setOnCancelListener(a.s);
			if (a.i != null) {
				builder.setPositiveButton(a.i, a.k);
			}
			if (a.l != null) {
				builder.setNegativeButton(a.l, a.n);
			}
			return builder.create();
		}
	}
}

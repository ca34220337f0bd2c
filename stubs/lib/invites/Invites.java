// Stands in for the App Invites intent builder: builds a plain share intent with the invitation.
package invites;

import android.content.Intent;
import android.net.Uri;

/**
 * Builds a plain text share chooser with the message and image link, whereas the App Invites
 * builder opens the Play services invitation screen.
 */
public final class Invites {
    private Invites() {
    }

    public static class InviteBuilder {
        private final String title;
        private String message;
        private Uri image;

        public InviteBuilder(String title) {
            this.title = title;
        }

        public InviteBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public InviteBuilder setCustomImage(Uri image) {
            this.image = image;
            return this;
        }

        public Intent build() {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_SUBJECT, title);
            send.putExtra(Intent.EXTRA_TEXT, image != null ? message + "\n" + image : message);
            return Intent.createChooser(send, title);
        }
    }
}

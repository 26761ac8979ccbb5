/*
 * Writes the app's profile through ProfileInstaller, either directly on the calling thread or by
 * first handing a type-1 copy of itself to a background thread.
 */
package app.profile;

import android.content.Context;

import androidx.profileinstaller.ProfileInstaller;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ProfileInstallTask implements Runnable {
  public final Context context;

  public final int type;

  public ProfileInstallTask(Context context, int type) {
    this.type = type;
    this.context = context;
  }

  // Type 0 hands the work of type 1 to a single background thread; type 1 writes the profile.
  @Override
  public final void run() {
    switch (this.type) {
      case 0:
        // Core size 0, a maximum of 1 and an unbounded queue allow at most one worker, which is
        // started on submit. With a keep-alive of 0 it ends once idle.
        new ThreadPoolExecutor(
                0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue())
            .execute(new ProfileInstallTask(context, 1));

        break;
      // Any type other than 0 writes synchronously on the calling thread.
      default:
        ProfileInstaller.writeProfile(context);
        break;
    }
  }
}

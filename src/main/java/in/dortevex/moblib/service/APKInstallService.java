/*
 * Handles PackageInstaller status callbacks delivered as start commands and turns each status into
 * a UI action. When the installer needs confirmation, the service launches the confirmation
 * activity it supplied. For success, each listed failure code and any other value, it sends the
 * local broadcast "in.dortevex.moblib.intallaction.close" so listeners in the same process can
 * close their installation UI. After every status it stops itself and returns START_NOT_STICKY, so
 * the system will not restart it after it is killed.
 */
package in.dortevex.moblib.service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import in.dortevex.moblib.utils.DortevexLog;

public class APKInstallService extends Service {
    /**
     * Reassigned on every start command, before the switch uses it.
     */
    LocalBroadcastManager localBroadcastManager;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // If the status extra is missing, -999 matches no case, so the default branch still sends
        // the close broadcast.
        int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS,
                -999);
        switch (status) {

            case PackageInstaller.STATUS_PENDING_USER_ACTION:
                DortevexLog.e("MOBACAST", "Requesting user confirmation for installation");

                // The installer's own confirmation intent travels in EXTRA_INTENT.
                // FLAG_ACTIVITY_NEW_TASK is required because a service has no task to start an
                // activity in, and the catch lets the service reach stopSelf even if the launch
                // fails.
                Intent myIntent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
                myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(myIntent);
                } catch (Exception e) {

                }

                break;

            // Only success logs after broadcasting; all failure cases and default send the same
            // broadcast without a log line.
            case PackageInstaller.STATUS_SUCCESS:
                try {
                    localBroadcastManager.sendBroadcast(new Intent("in.dortevex.moblib.intallaction.close"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                DortevexLog.e("MOBACAST", "Installation succeed");

                break;
            case PackageInstaller.STATUS_FAILURE:
                try {
                    localBroadcastManager.sendBroadcast(new Intent("in.dortevex.moblib.intallaction.close"));

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case PackageInstaller.STATUS_FAILURE_ABORTED:
                try {
                    localBroadcastManager.sendBroadcast(new Intent("in.dortevex.moblib.intallaction.close"));

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case PackageInstaller.STATUS_FAILURE_BLOCKED:
                try {
                    localBroadcastManager.sendBroadcast(new Intent("in.dortevex.moblib.intallaction.close"));

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case PackageInstaller.STATUS_FAILURE_CONFLICT:
                try {
                    localBroadcastManager.sendBroadcast(new Intent("in.dortevex.moblib.intallaction.close"));

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case PackageInstaller.STATUS_FAILURE_INCOMPATIBLE:
                try {
                    localBroadcastManager.sendBroadcast(new Intent("in.dortevex.moblib.intallaction.close"));

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case PackageInstaller.STATUS_FAILURE_INVALID:
                try {
                    localBroadcastManager.sendBroadcast(new Intent("in.dortevex.moblib.intallaction.close"));

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case PackageInstaller.STATUS_FAILURE_STORAGE:
                try {
                    localBroadcastManager.sendBroadcast(new Intent("in.dortevex.moblib.intallaction.close"));

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            default:
                try {
                    localBroadcastManager.sendBroadcast(new Intent("in.dortevex.moblib.intallaction.close"));

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }

        // The service stops even after requesting user action, so the next status arrives as a new
        // start command.
        stopSelf();

        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

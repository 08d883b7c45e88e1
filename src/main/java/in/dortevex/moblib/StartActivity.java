/*
 * Walks the user through downloading and installing an APK. onCreate reads intent extras or saved
 * state and shows an update or install dialog. Confirming checks the unknown-sources permission,
 * sending the user to system settings through activity-result launchers when it is missing, and
 * downloadFile runs a background download whose callback passes the file path to installApk. After
 * installation, the result launcher sends a local broadcast that the receiver turns into login and
 * token flags. onResume separately opens the installed app when a preference flag is set.
 */
package in.dortevex.moblib;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInstaller;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import in.dortevex.moblib.network.BackgroundFileDownloadAsyncTask;
import in.dortevex.moblib.utils.DortevexForceUpdateDialog;
import in.dortevex.moblib.utils.DortevexInstallationDialog;
import in.dortevex.moblib.utils.DortevexLog;
import in.dortevex.moblib.utils.Utils;

import java.io.File;

public class StartActivity extends AppCompatActivity {
  /**
   * Install dialog; onBackPressed dismisses it, and showDismissDialog shows it again when the user
   * declines to leave.
   */
  DortevexInstallationDialog dortevexInstallationDialog;

  /**
   * Update dialog, built only when isForUpdate is true; showDismissDialog shows it again when
   * dialogInstallUpdate is 0.
   */
  DortevexForceUpdateDialog dortevexUpdateDialog;

  /**
   * Stays empty until a dialog's confirm action sets it to "downloading". onCreate shows a dialog
   * only while it is empty, so a recreated activity that already started a download does not
   * prompt again.
   */
  private String installActionValue;

  /**
   * Path of the downloaded APK, set in the download callback and read when the settings screen
   * opened after the download returns OK; it is saved and restored across recreation.
   */
  private String installActionPath;

  PackageInstaller packageInstaller;

  /**
   * Assigned at the end of onCreate, after any dialog is shown; it registers the receiver and
   * sends the close broadcast after a successful install.
   */
  LocalBroadcastManager mLocalBroadcastManager;

  /**
   * Taken from the "NewUpdate" extra; it selects the update dialog over the install dialog and
   * lets downloadFile proceed even when the app is already installed.
   */
  boolean isForUpdate = false;

  /**
   * Taken from the "IsOptional" extra; when true, a back press dismisses the update dialog.
   */
  private boolean isForceUpdate;

  /**
   * Taken from the "Message" extra; an empty value makes the update dialog fall back to a string
   * resource.
   */
  private String updateMessage;

  /**
   * Download URL from the "download_url" extra; it is reused when the settings screen opened
   * before any download returns OK.
   */
  private String appDownloadLink;

  private String appVersion;



  /**
   * Set before each programmatic dismiss so the install dialog's dismiss listener can tell it
   * apart from a dismissal by the user, which instead opens the exit confirmation.
   */
  boolean isDismiss = false;

  /**
   * 0 while the update dialog is in use and 1 for the install dialog; showDismissDialog reads it
   * to pick which dialog to show again.
   */
  int dialogInstallUpdate;
  {
    dialogInstallUpdate = 1;
  }

  /**
   * Handles the close action sent after a successful install. It makes sure the SDK singleton is
   * initialised, sets the logged-in and invalidate-token preferences, and finishes the activity.
   * Any exception, including one from an intent with no action, is caught and printed.
   */
  BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
    public void onReceive(Context context, Intent intent) {
      try {
        if (intent.getAction().equals("in.dortevex.moblib.intallaction.close")) {
          DortevexLog.e(StartActivity.class.getSimpleName(), "Received install broadcast");
          // The preference calls below go through the singleton, so it is initialised here when it
          // has no application yet.
          if (DortevexApp.getInstance().getApplication() == null) {
            DortevexApp.getInstance()
                .initDortevex(StartActivity.this, StartActivity.this.getApplication());
          }
          DortevexApp.getInstance()
              .getPreferences()
              .setIsDortevexLogedIn(true, DortevexApp.class.getSimpleName() + ":54");
          DortevexApp.getInstance()
              .getPreferences()
              .setIsInvalidateToken(true, DortevexApp.class.getSimpleName() + ":55");
          StartActivity.this.finish();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  };

  /**
   * Launcher for the unknown-sources settings screen opened after the download has finished.
   * RESULT_OK installs the file at installActionPath, and any other result code finishes the
   * activity.
   */
  ActivityResultLauncher<Intent> mGetPermission = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
    public void onActivityResult(ActivityResult result) {
      if (result.getResultCode() == Activity.RESULT_CANCELED) {
        StartActivity.this.finish();
      } else if (result.getResultCode() == Activity.RESULT_OK) {
        DortevexLog.e(StartActivity.class.getSimpleName(), "Ok result");
        StartActivity startActivity = StartActivity.this;
        startActivity.installApk(startActivity.installActionPath);
      } else {
        StartActivity.this.finish();
      }
    }
  });

  /**
   * Launcher for the same settings screen opened from a dialog before any download. RESULT_OK
   * starts downloading appDownloadLink, and any other result code finishes the activity.
   */
  ActivityResultLauncher<Intent> mGetPermissionBeforeDownload = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
    public void onActivityResult(ActivityResult result) {
      if (result.getResultCode() == Activity.RESULT_CANCELED) {
        StartActivity.this.finish();
      } else if (result.getResultCode() == Activity.RESULT_OK) {
        StartActivity startActivity = StartActivity.this;
        startActivity.downloadFile(startActivity, startActivity.appDownloadLink);
      } else {
        StartActivity.this.finish();
      }
    }
  });

  /**
   * Receives the result of the install intent. The result code is ignored and success is judged by
   * Utils.appInstalledOrNot: true sends the close broadcast handled by mBroadcastReceiver, and
   * false finishes the activity with a failure toast.
   */
  ActivityResultLauncher<Intent> mInstallResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
    public void onActivityResult(ActivityResult result) {
      DortevexLog.e(StartActivity.class.getSimpleName(), "" + result.getData());
      try {
        if (Utils.appInstalledOrNot(StartActivity.this)) {
          StartActivity.this.mLocalBroadcastManager.sendBroadcast(new Intent("in.dortevex.moblib.intallaction.close"));
        } else {
          StartActivity.this.finish();
          Toast.makeText(StartActivity.this, "Failure while install app", Toast.LENGTH_SHORT).show();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  });

  /**
   * isDismiss is set before each dismiss so the install dialog's listener does not open the exit
   * confirmation. The update dialog is dismissed only when isForceUpdate is true, and the default
   * back handling then runs.
   */
  public void onBackPressed() {
    if (this.isForceUpdate && this.dortevexUpdateDialog != null) {
      this.isDismiss = true;
      this.dortevexUpdateDialog.dismiss();
    }
    if (this.dortevexInstallationDialog != null) {
      this.isDismiss = true;
      this.dortevexInstallationDialog.dismiss();
    }
    super.onBackPressed();
  }

  /**
   * Intent extras are read first and then overwritten by any saved state, so restored values win.
   * A dialog is shown only while installActionValue is empty, and the receiver is registered after
   * that.
   */
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_start);
    Intent intent = getIntent();
    this.packageInstaller = getPackageManager().getPackageInstaller();
    getIntentContent(intent);
    if (DortevexApp.getInstance().getApplication() == null)
      DortevexApp.getInstance().initDortevex(this, getApplication());
    if (savedInstanceState != null) {
      this.installActionValue = savedInstanceState.getString("install-action-value");
      this.installActionPath = savedInstanceState.getString("install-action-path");
      // The SDK key and identity are static fields on DortevexApp; they are restored here so
      // launchDortevex can pass them to openDortevex.
      DortevexApp.SDKKey = savedInstanceState.getString("install-action-SDKKey");
      DortevexApp.Identity = savedInstanceState.getString("install-action-Identity");
      this.isForUpdate = savedInstanceState.getBoolean("install-action-updateFlg");
      this.isForceUpdate = savedInstanceState.getBoolean("install-action-updateOption");
      this.updateMessage = savedInstanceState.getString("install-action-updateMessage");
      this.appDownloadLink = savedInstanceState.getString("install-action-appDownloadLink");
      this.appVersion = savedInstanceState.getString("install-action-appVersion");
    }
    Log.e(StartActivity.class.getSimpleName(), "Line 60 -> isForceUpdate: " + this.isForceUpdate);
    Log.e(StartActivity.class.getSimpleName(), "Line 61 -> installActionValue: " + this.installActionValue);
    // Example: a first launch with NewUpdate=true leaves installActionValue null, so
    // dialogInstallUpdate becomes 0 and the update dialog appears. Once a confirm has set
    // "downloading", a recreated activity skips both dialogs.
    if (TextUtils.isEmpty(this.installActionValue)) {
      if (this.isForUpdate) {
        this.dialogInstallUpdate = 0;
        showUpdateAvailConfirmationMaterialDialog(this.updateMessage, this.isForceUpdate, this.appDownloadLink, this.appVersion);
      } else {
        this.dialogInstallUpdate = 1;
        showInstallConfirmationMaterialDialog(this.appDownloadLink,this.appVersion);
      }
    }
    this.mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("in.dortevex.moblib.intallaction.close");
    this.mLocalBroadcastManager.registerReceiver(this.mBroadcastReceiver, intentFilter);
  }

  /**
   * Copies only the extras that are present, so missing keys keep the field defaults of false or
   * null; a null intent changes nothing.
   */
  private void getIntentContent(Intent intent) {
    if (intent == null)
      return;
    if (intent.hasExtra("NewUpdate"))
      this.isForUpdate = intent.getBooleanExtra("NewUpdate", false);
    if (intent.hasExtra("Message"))
      this.updateMessage = intent.getStringExtra("Message");
    if (intent.hasExtra("IsOptional"))
      this.isForceUpdate = intent.getBooleanExtra("IsOptional", false);
    if (intent.hasExtra("download_url"))
      this.appDownloadLink = intent.getStringExtra("download_url");
    if (intent.hasExtra("Version"))
      this.appVersion = intent.getStringExtra("Version");
  }

  protected void onDestroy() {
    super.onDestroy();
    // Balances the registerReceiver call at the end of onCreate.
    this.mLocalBroadcastManager.unregisterReceiver(this.mBroadcastReceiver);
  }

  /**
   * Saves every value that onCreate reads back, including the static SDK key and identity held on
   * DortevexApp.
   */
  protected void onSaveInstanceState(@NonNull Bundle outState) {
    outState.putString("install-action-value", this.installActionValue);
    outState.putString("install-action-path", this.installActionPath);
    outState.putString("install-action-SDKKey", DortevexApp.SDKKey);
    outState.putString("install-action-Identity", DortevexApp.Identity);
    outState.putBoolean("install-action-updateFlg", this.isForUpdate);
    outState.putString("install-action-updateMessage", this.updateMessage);
    outState.putBoolean("install-action-updateOption", this.isForceUpdate);
    outState.putString("install-action-appDownloadLink", this.appDownloadLink);
    outState.putString("install-action-appVersion", this.appVersion);
    super.onSaveInstanceState(outState);
  }

  /**
   * Restores only the install state and the static keys; onCreate has already read the remaining
   * fields from the saved bundle.
   */
  protected void onRestoreInstanceState(@NonNull Bundle outState) {
    this.installActionValue = outState.getString("install-action-value");
    this.installActionPath = outState.getString("install-action-path");
    DortevexApp.SDKKey = outState.getString("install-action-SDKKey");
    DortevexApp.Identity = outState.getString("install-action-Identity");
    super.onRestoreInstanceState(outState);
  }

  /**
   * The confirm action starts the download at once when unknown-source installs are allowed.
   * Otherwise it dismisses the dialog and opens system settings through
   * mGetPermissionBeforeDownload, which starts the download on RESULT_OK.
   */
  private void showInstallConfirmationMaterialDialog(String downloadLink,String getAppVersion) {
    dortevexInstallationDialog = new DortevexInstallationDialog(this, getAppVersion);

    dortevexInstallationDialog.setmDialogInterfaceAction(() -> {
      if (checkPermissions()) {
        isDismiss = true;
        dortevexInstallationDialog.dismiss();
        installActionValue = "downloading";
        downloadFile(StartActivity.this, downloadLink);
      } else {
        try{
          isDismiss = true;
          dortevexInstallationDialog.dismiss();
          DortevexLog.e(StartActivity.class.getSimpleName(), "Unknown Permission not given");

          Intent intent = null;
          // From API 26 there is a per-app unknown-sources screen; older versions open the general
          // settings screen with the same package URI.
          if (Build.VERSION.SDK_INT >= 26) {
            intent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES");
          } else {
            intent = new Intent("android.settings.SETTINGS");
          }
          intent.setData(Uri.parse("package:" + getApplication().getPackageName()));
          mGetPermissionBeforeDownload.launch(intent);

        } catch (Exception e) {
          DortevexLog.e(StartActivity.class.getSimpleName(), e);
        }
      }
    });
    dortevexInstallationDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
        // Only a dismissal not flagged by isDismiss, such as a back press or an outside touch,
        // leads to the exit confirmation.
        if(!isDismiss) {
          showDismissDialog();
        }
      }
    });

    // The cancel settings are applied after show, and they let back presses and outside touches
    // dismiss the dialog through the listener above.
    dortevexInstallationDialog.show();
    dortevexInstallationDialog.setCancelable(true);
    dortevexInstallationDialog.setCanceledOnTouchOutside(true);
  }

  /**
   * Asks whether to leave: Yes finishes the activity, and No shows again the dialog chosen by
   * dialogInstallUpdate. The confirmation cannot be cancelled, so the user must press one of the
   * two buttons.
   */
  private void showDismissDialog() {
    LayoutInflater layoutInflater = LayoutInflater.from(this);
    View alertLayout = layoutInflater.inflate(R.layout.exit_dialog, null);
    final AlertDialog deleteDialog = new AlertDialog.Builder(this).create();
    deleteDialog.setView(alertLayout);

    alertLayout.findViewById(R.id.actionYes).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        deleteDialog.dismiss();
        StartActivity.this.finish();
      }
    });

    alertLayout.findViewById(R.id.actionNo).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        deleteDialog.dismiss();
        if(dialogInstallUpdate == 0) {
          dortevexUpdateDialog.show();
        }else{
          dortevexInstallationDialog.show();
        }
      }
    });
    deleteDialog.show();
    deleteDialog.setCancelable(false);
    deleteDialog.setCanceledOnTouchOutside(false);
  }


  /**
   * Reads its title and fallback message through the singleton's application, so DortevexApp must
   * already be initialised, which onCreate ensures. The confirm action works like the install
   * dialog's. Cancelling finishes the activity instead of showing the exit confirmation. Any
   * exception while building the dialog is only logged.
   */
  private void showUpdateAvailConfirmationMaterialDialog(String message, boolean isOptional, String downloadLink,String getAppVersion) {
    try {


      if(TextUtils.isEmpty(message)) {
        message = DortevexApp.getInstance().getApplication().getResources().getString(R.string.update_delete_message);
      }
      dortevexUpdateDialog = new DortevexForceUpdateDialog(
              StartActivity.this,
              DortevexApp.getInstance().getApplication().getResources().getString(R.string.update_title_message),
              message, getAppVersion);

      dortevexUpdateDialog.setmDialogInterfaceAction(() -> {
        if (checkPermissions()) {
          isDismiss = true;
          dortevexUpdateDialog.dismiss();
          installActionValue = "downloading";
          downloadFile(StartActivity.this, downloadLink);
        } else {
          try{
            isDismiss = true;
            dortevexUpdateDialog.dismiss();
            DortevexLog.e(StartActivity.class.getSimpleName(), "Unknown Permission not given");

            Intent intent = null;
            if (Build.VERSION.SDK_INT >= 26) {
              intent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES");
            } else {
              intent = new Intent("android.settings.SETTINGS");
            }
            intent.setData(Uri.parse("package:" + getApplication().getPackageName()));
            mGetPermissionBeforeDownload.launch(intent);

          } catch (Exception e) {
            DortevexLog.e(StartActivity.class.getSimpleName(), e);
          }
        }
      });

      dortevexUpdateDialog.show();
      dortevexUpdateDialog.setCancelable(true);
      dortevexUpdateDialog.setCanceledOnTouchOutside(true);

      // Back presses and outside touches cancel the dialog, and cancelling ends the activity.
      dortevexUpdateDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
          finish();
        }
      });

    } catch (Exception e) {
      DortevexLog.e(StartActivity.class.getSimpleName(), e);
    }
  }

  

  /**
   * An empty path falls back to Dortevex.apk in the app-specific external files directory. The
   * method always returns 0.
   */
  public int installApk(String installActionPath) {
    if (TextUtils.isEmpty(installActionPath)) {
      installActionPath = getExternalFilesDir((String)null) + File.separator + "Dortevex.apk";
      DortevexLog.e(StartActivity.class.getSimpleName(), "Invalid apk path");
    }
    installApkWithIntent(installActionPath);
    return 0;
  }

  /**
   * Sends an INSTALL_PACKAGE intent carrying a URI from Utils.uriFromFile, with read permission
   * granted. It launches through mInstallResultLauncher so the outcome is checked on return; any
   * failure is only logged.
   */
  private void installApkWithIntent(String apkPath) {
    try {
      File dortevexApkFile = new File(apkPath);
      Intent intent = new Intent("android.intent.action.INSTALL_PACKAGE");
      intent.setData(Utils.uriFromFile(this, dortevexApkFile));
      intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      intent.putExtra("android.intent.extra.NOT_UNKNOWN_SOURCE", true);
      this.mInstallResultLauncher.launch(intent);
    } catch (Exception e) {
      DortevexLog.e(StartActivity.class.getSimpleName(), e);
    }
  }

  /**
   * On API 26 and above this uses canRequestPackageInstalls; older versions require the secure
   * setting install_non_market_apps to equal 1. If the setting cannot be read, the result stays
   * false.
   */
  private boolean checkPermissions() {
    boolean isGranted = false;
    if (Build.VERSION.SDK_INT >= 26) {
      isGranted = getPackageManager().canRequestPackageInstalls();
    } else {
      try {
        isGranted = (Settings.Secure.getInt(getContentResolver(), "install_non_market_apps") == 1);
      } catch (Exception e) {
        DortevexLog.e(StartActivity.class.getSimpleName(), e);
      }
    }
    return isGranted;
  }

  public void downloadFile(Context context, String action) {
    // Shows a toast and stops when the app is already installed and this is not an update. Updates
    // always go through to the download.
    if (Utils.appInstalledOrNot(getApplicationContext()) && !isForUpdate) {
      Toast.makeText(context, "App already installed", Toast.LENGTH_SHORT).show();
    } else {
      BackgroundFileDownloadAsyncTask backgroundFileDownloadAsyncTask = new BackgroundFileDownloadAsyncTask(context, true, "", action, StartActivity.class.getSimpleName());
      if (Utils.isAboveIceCreamSandWich()) {
        // Runs the task on the shared AsyncTask thread pool rather than the serial executor; the
        // three nulls are the task's parameters.
        backgroundFileDownloadAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { null, null, null });
      } else {
        backgroundFileDownloadAsyncTask.execute(new String[0]);
      }

      // For a returned file, the callback stores its path in installActionPath so mGetPermission
      // can install it after settings return, then installs immediately if permitted. A null file
      // shows the task's message as a toast.
      backgroundFileDownloadAsyncTask.setOnPostExecuteListener((file, message) -> {
        if (file != null) {
          installActionPath = file.getPath();
          DortevexLog.e(StartActivity.class.getSimpleName(), "installActionPath " + installActionPath);
          if (checkPermissions()) {
            DortevexLog.e(StartActivity.class.getSimpleName(), "Unknown Permission given");
            int status = installApk(installActionPath);
            if (status == -1) {
              finish();
            }
          } else {
            try{
                DortevexLog.e(StartActivity.class.getSimpleName(), "Unknown Permission not given");
                Intent intent = null;
                if (Build.VERSION.SDK_INT >= 26) {
                  intent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES");
                } else {
                  intent = new Intent("android.settings.SETTINGS");
                }
                intent.setData(Uri.parse("package:" + getApplication().getPackageName()));
                mGetPermission.launch(intent);
            } catch (Exception e) {
              DortevexLog.e(StartActivity.class.getSimpleName(), e);
            }
          }
        } else {
          Toast.makeText(context, "" + message, Toast.LENGTH_SHORT).show();
        }
      });
    }
  }

  /**
   * The installation-enabled preference is cleared before anything else, so this runs once per
   * flag. The activity then either opens the installed app or finishes.
   */
  protected void onResume() {
    super.onResume();
    if (DortevexApp.getInstance().getPreferences().IsAppInstallationEnabled()) {
      DortevexApp.getInstance().getPreferences().setIsAppInstallationEnabled(false);
      if (Utils.appInstalledOrNot(this)) {
        launchDortevex();
      } else {
        finish();
      }
    }
  }
  /**
   * Applies the same preference updates as the broadcast receiver, opens the installed app with
   * the static SDK key and identity, and finishes. Any exception is logged, and the activity then
   * stays open.
   */
  private void launchDortevex() {
    try {
      DortevexLog.e(StartActivity.class.getSimpleName(), "Received install broadcast");
      if(DortevexApp.getInstance().getApplication() == null) {
        DortevexApp.getInstance().initDortevex(this, getApplication());
      }
      DortevexApp.getInstance().getPreferences().setIsDortevexLogedIn(true, DortevexApp.class.getSimpleName() + ":54");
      DortevexApp.getInstance().getPreferences().setIsInvalidateToken(true, DortevexApp.class.getSimpleName() + ":55");
      DortevexApp.getInstance().openDortevex(DortevexApp.SDKKey, StartActivity.this, DortevexApp.Identity);
      finish();
    } catch (Exception e) {
      DortevexLog.e(StartActivity.class.getSimpleName(), e);
    }
  }

}

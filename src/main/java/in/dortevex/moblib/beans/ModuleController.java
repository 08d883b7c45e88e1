/*
 * Holds the list of modules parsed from a JSON string kept in app preferences, and maps launch
 * extras to a launcher-mode string. getInstance creates one shared instance on first use. On every
 * call it clears the list and parses the stored JSON again, so callers see the current preference
 * value. getLauncherModeForModuleID reads that list to turn a module ID into a name-based mode, or
 * recognises the logout and login-check actions. Only the module list is written to a Parcel.
 */
package in.dortevex.moblib.beans;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import in.dortevex.moblib.DortevexApp;
import in.dortevex.moblib.utils.DortevexLog;

import java.util.ArrayList;

public class ModuleController implements Parcelable {


    /**
     * Filled only by parseData and emptied by resetController. An instance built from a Parcel
     * gets its list from createTypedArrayList instead.
     */
    private ArrayList<ModulePojo> modules = new ArrayList<>();

    //Instance creation
    private static ModuleController INSTANCE;

    public static final Creator<ModuleController> CREATOR = new Creator<ModuleController>() {
        @Override
        public ModuleController createFromParcel(Parcel in) {
            return new ModuleController(in);
        }

        @Override
        public ModuleController[] newArray(int size) {
            return new ModuleController[size];
        }
    };

    private ModuleController() {
    }


    /**
     * Not synchronized. Each call rebuilds the list inside the same object, so references kept
     * from an earlier call also see the new contents.
     */
    public static ModuleController getInstance() {

        if (INSTANCE == null) {
            INSTANCE = new ModuleController();
        }

        // An empty or null stored string leaves the list empty rather than keeping modules from an
        // earlier parse.
        if (!TextUtils.isEmpty(DortevexApp.getInstance().getPreferences().getModulesDetails())) {
            // Clear previously parsed modules so repeated calls do not add duplicates
            INSTANCE.resetController();
            INSTANCE.parseData(DortevexApp.getInstance().getPreferences().getModulesDetails());
        } else {
            INSTANCE.resetController();
        }
        return INSTANCE;
    }

    private void resetController() {
        modules.clear();
    }

    /**
     * Reads the list in the same form that writeToParcel writes it: a typed list of ModulePojo.
     */
    protected ModuleController(Parcel in) {
        modules = in.createTypedArrayList(ModulePojo.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(modules);
    }

    //Parsing stored modules Json
    private void parseData(String mResponse) {
        JsonArray jsonArrayData = new JsonArray();
        // Gson throws if the stored string is not a JSON object at the top level. That exception
        // is not caught here, so it reaches the caller of getInstance.
        JsonObject jsonObjectReq = JsonParser.parseString(mResponse).getAsJsonObject();

        // The expected shape is an object whose "data" array holds module objects with ModuleID,
        // ModuleName and ModuleClientName. A missing, null or non-array "data" adds nothing.
        if (jsonObjectReq.has("data")) {
            if (!jsonObjectReq.get("data").isJsonNull()) {
                if (jsonObjectReq.get("data").isJsonArray()) {
                    jsonArrayData = jsonObjectReq.get("data").getAsJsonArray();
                    for (int i = 0; i < jsonArrayData.size(); i++) {
                        // Null entries are skipped, and each non-null entry must be an object. A
                        // field that is absent or null stays null on the pojo, but the pojo is
                        // still added, so a listed module may lack an ID or a name.
                        if (!jsonArrayData.get(i).isJsonNull()) {
                            JsonObject jsonObjectModule = jsonArrayData.get(i).getAsJsonObject();
                            ModulePojo modulePojo = new ModulePojo();
                            if (jsonObjectModule.has("ModuleID")) {
                                if (!jsonObjectModule.get("ModuleID").isJsonNull()) {
                                    modulePojo.setmModuleID(jsonObjectModule.get("ModuleID").getAsString());
                                }
                            }
                            if (jsonObjectModule.has("ModuleName")) {
                                if (!jsonObjectModule.get("ModuleName").isJsonNull()) {
                                    modulePojo.setmName(jsonObjectModule.get("ModuleName").getAsString());
                                }
                            }
                            if (jsonObjectModule.has("ModuleClientName")) {
                                if (!jsonObjectModule.get("ModuleClientName").isJsonNull()) {
                                    modulePojo.setmClientName(jsonObjectModule.get("ModuleClientName").getAsString());
                                }
                            }
                            modules.add(modulePojo);
                        }
                    }
                }
            }
        }
    }


    /**
     * Identifies the LauncherMode from the given extras.
     * Input for a three Scenario
     * 1) Open Module - moduleId and id are set and action is empty
     * 2) Logout - only action is set, with value _logout
     * 3) Check Login - only action is set, with value _chk_login
     *
     * @param extras - extras holding moduleId, id and action
     * @return - Launcher Mode, or null if none matches
     */
    public String getLauncherModeForModuleID(Bundle extras) {
        // Empty strings become null, so the checks below treat an empty extra the same as a
        // missing one.
        String moduleIdKey = null, idKey = null, actionKey = null;

        if (extras != null) {
            moduleIdKey = TextUtils.isEmpty(extras.getString("moduleId")) ? null : extras.getString("moduleId");
            idKey = TextUtils.isEmpty(extras.getString("id")) ? null : extras.getString("id");
            actionKey = TextUtils.isEmpty(extras.getString("action")) ? null : extras.getString("action");
        }

        /*
         * To Open Module with id and without action
         */
        if (!TextUtils.isEmpty(moduleIdKey) && !TextUtils.isEmpty(idKey) && TextUtils.isEmpty(actionKey)) {
            // Example: moduleId "m7", id "12" and no action, with a stored module whose ModuleID
            // is "M7" and ModuleName is "Leave", gives the fixed prefix followed by "Leave",
            // because IDs are compared ignoring case. The first match wins. If nothing matches,
            // control falls through to the final null.
            if (modules != null && modules.size() > 0) {
                for (ModulePojo modulePojo : modules) {
                    DortevexLog.e("COMPARE", "Input " + moduleIdKey + " with " + modulePojo.getmModuleID());
                    if (moduleIdKey.equalsIgnoreCase(modulePojo.getmModuleID())) {
                        return "in.dortevex.phonepe." + modulePojo.getmName();
                    }
                }
            } else {
                return null;
            }
        } else if (TextUtils.isEmpty(moduleIdKey) && TextUtils.isEmpty(idKey) && !TextUtils.isEmpty(actionKey)) {
            /*
             * To Identify LOGOUT or CHECK LOGIN from the action
             */
            if (actionKey.equalsIgnoreCase("_logout")) {
                // Actions are matched ignoring case.
                return "in.dortevex.phonepe._logout";
            } else if (actionKey.equalsIgnoreCase("_chk_login")) {
                return "in.dortevex.phonepe._chk_login";
            }
        }

        // Reached when no scenario matches: a module ID without an id, an unknown action, module
        // fields and an action both present, or a module ID found in no stored module.
        return null;
    }
}

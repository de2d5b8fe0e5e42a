package ak.im.ui.activity;

import android.os.Bundle;
import android.view.Window;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import ak.im.module.AKSession;
import ak.im.module.ChatHisBean;
import ak.im.module.SessionModelForTag;
import ak.im.module.UserFolderItem;
import ak.im.sdk.manager.AppConfigManager;
import ak.im.sdk.manager.SessionManager;
import ak.im.ui.fragment.CreateUserFolderFragment;
import ak.im.utils.EventBus2;
import app.im.R;
import app.session.folder.ChooseSessionTagFragment;
import app.session.folder.ManagerSessionTagFragment;
import events.UserFolderChangedEvent;

/**
 * The session folders: the manager (type 2), or the ticks of the folders a chat belongs to
 * (type 1); creating (3) and editing (4) a folder, and choosing the chats it includes (5 create,
 * 7 edit) or excludes (6 create, 8 edit). The folders are the account's, kept by AppConfigManager.
 */
public class UserFolderBaseActivity extends SwipeBackActivity {
    /** Extras: the type it opens with (1 or 2), and with 1 the session id of the chat. */
    public static final String EXTRA_TYPE = "user_folder_type";
    public static final String EXTRA_SESSION_ID = "user_folder_session_id";

    /** The filter entries a folder can include or exclude, with their names. */
    private static final Map<String, Integer> FILTERS = new HashMap<>();

    static {
        FILTERS.put("FolderFilterTypeSingleChat", R.string.lng_session_folder_single_chat);
        FILTERS.put("FolderFilterTypeGroupChat", R.string.lng_session_folder_group_chat);
        FILTERS.put("FolderFilterTypeBotChat", R.string.lng_session_folder_bot_chat);
        FILTERS.put("FolderFilterTypeNoPush", R.string.lng_session_folder_no_push);
        FILTERS.put("FolderFilterTypeReaded", R.string.lng_session_folder_readed);
    }

    private int startType;
    private int currentType;
    private String sessionId;
    private String folderId = "";
    private final List<UserFolderItem> tagList = new ArrayList<>();
    /** The folder being created or edited, null until initFolderData. */
    private UserFolderItem userFolderItem;
    private String currentInput = "";
    private final List<SessionModelForTag> includeList = new ArrayList<>();
    private final List<SessionModelForTag> excludeList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_folder);
        startType = getIntent().getIntExtra(EXTRA_TYPE, 2);
        sessionId = getIntent().getStringExtra(EXTRA_SESSION_ID);
        currentType = startType;
        show(new ManagerSessionTagFragment());
    }

    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.user_folder_container, fragment).commitAllowingStateLoss();
    }

    public int getCurrentType() {
        return currentType;
    }

    public String getFolderId() {
        return folderId;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public List<UserFolderItem> getTagList() {
        return tagList;
    }

    /** Loads the folders for the manager (off the main thread); in type 1 ticks the chat's. */
    public void initManagerSessionData() {
        List<UserFolderItem> folders = new ArrayList<>(AppConfigManager.getInstance().getUserFolderMap().values());
        folders.remove(0);
        for (UserFolderItem folder : folders) {
            folder.setBelong(sessionId != null && folder.getIncludes().contains(sessionId));
        }
        tagList.clear();
        tagList.addAll(folders);
    }

    /** Saves the folders in the order of the list. */
    public void orderUserFolder(List<UserFolderItem> list) {
        LinkedHashMap<String, UserFolderItem> map = AppConfigManager.getInstance().getUserFolderMap();
        UserFolderItem all = map.get("");
        map.clear();
        map.put("", all);
        Set<String> changed = new HashSet<>();
        for (UserFolderItem folder : list) {
            map.put(folder.getFolderID(), folder);
            changed.add(folder.getFolderID());
        }
        saved(changed);
        finish();
    }

    /** Puts the chat into the ticked folders and takes it out of the others. */
    public void changeBelong() {
        Set<String> changed = new HashSet<>();
        for (UserFolderItem folder : tagList) {
            if (folder.isBelong() != folder.getIncludes().contains(sessionId)) {
                if (folder.isBelong()) {
                    folder.getIncludes().add(sessionId);
                } else {
                    folder.getIncludes().remove(sessionId);
                }
                changed.add(folder.getFolderID());
            }
        }
        saved(changed);
        finish();
    }

    public void deleteUserFolder(String id) {
        AppConfigManager.getInstance().getUserFolderMap().remove(id);
        saved(Collections.singleton(id));
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.user_folder_container);
        if (shown instanceof ManagerSessionTagFragment) {
            ((ManagerSessionTagFragment) shown).refreshData();
        }
    }

    private void saved(Set<String> changed) {
        AppConfigManager.getInstance().saveUserFolderMap();
        EventBus2.sendEvent(new UserFolderChangedEvent(changed));
    }

    /** Opens creating (3) or editing (4, the folder of folderId); from a chooser, the same draft again. */
    public void changeToCreateFragment(int type) {
        if (currentType < 3) {
            userFolderItem = null;
        }
        currentType = type;
        show(new CreateUserFolderFragment());
    }

    /** Starts the draft of the folder, when none is in progress (off the main thread). */
    public void initFolderData() {
        if (userFolderItem != null) {
            return;
        }
        UserFolderItem stored = currentType == 4 ? AppConfigManager.getInstance().getUserFolderMap().get(folderId) : null;
        UserFolderItem draft = stored == null ? new UserFolderItem(UUID.randomUUID().toString(), "")
                : new UserFolderItem(stored.getFolderID(), stored.getName());
        includeList.clear();
        excludeList.clear();
        if (stored != null) {
            addModels(stored.getIncludes(), includeList);
            addModels(stored.getExcludes(), excludeList);
        }
        currentInput = draft.getName();
        userFolderItem = draft;
    }

    private void addModels(List<String> keys, List<SessionModelForTag> into) {
        for (String key : keys) {
            SessionModelForTag model = initSessionModelForTag(key);
            if (model != null) {
                into.add(model);
            }
        }
    }

    public void changeChoseFragment(int type) {
        currentType = type;
        show(new ChooseSessionTagFragment());
    }

    /** The entries chosen so far for the chooser shown: included (5, 7) or excluded. */
    public List<SessionModelForTag> choseData() {
        return currentType == 5 || currentType == 7 ? includeList : excludeList;
    }

    /** Takes the entries the chooser of the type chose. */
    public void freshData(ArrayList<SessionModelForTag> list, int type) {
        List<SessionModelForTag> target = type == 5 || type == 7 ? includeList : excludeList;
        target.clear();
        target.addAll(list);
    }

    /** The entry of a filter key or of a recent session's id; null when it is neither. */
    public SessionModelForTag initSessionModelForTag(String key) {
        Integer filter = FILTERS.get(key);
        if (filter != null) {
            return new SessionModelForTag(key, getString(filter));
        }
        SessionManager sessions = SessionManager.getInstance();
        for (ChatHisBean recent : sessions.getRecentSession()) {
            AKSession session = sessions.getAKSession(recent.getWith());
            if (session != null && key.equals(session.getSessionId())) {
                return new SessionModelForTag(key, session.getName());
            }
        }
        return null;
    }

    public void createUserFolder() {
        saveDraft();
    }

    public void editeUserFolder() {
        saveDraft();
    }

    /** Saves the draft (a new folder goes last) and returns to the folders. */
    private void saveDraft() {
        UserFolderItem folder = userFolderItem;
        folder.setName(currentInput);
        folder.setIncludes(ids(includeList));
        folder.setExcludes(ids(excludeList));
        AppConfigManager.getInstance().getUserFolderMap().put(folder.getFolderID(), folder);
        saved(Collections.singleton(folder.getFolderID()));
        userFolderItem = null;
        currentType = startType;
        show(new ManagerSessionTagFragment());
    }

    private static ArrayList<String> ids(List<SessionModelForTag> models) {
        ArrayList<String> ids = new ArrayList<>();
        for (SessionModelForTag model : models) {
            ids.add(model.getSessionId());
        }
        return ids;
    }

    public String getCurrentInput() {
        return currentInput;
    }

    public void setCurrentInput(String input) {
        currentInput = input;
    }

    public UserFolderItem getUserFolderItem() {
        return userFolderItem;
    }

    public List<SessionModelForTag> getIncludeList() {
        return includeList;
    }

    public List<SessionModelForTag> getExcludeList() {
        return excludeList;
    }
}

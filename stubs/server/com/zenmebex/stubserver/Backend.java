/*
 * Part of the stand-in backend (see StubServer): the state kept in memory and the work of every
 * action the app sends. Keys are the field names of the app's request, response, bean and model
 * classes. Sign-in providers are stand-ins too, so the provider token a login carries is trusted
 * as it reads (a "wechat:<uid> name:<name>" string, or an unsigned ID token whose payload names
 * the user in "sub"); that token then serves as the account's session token until logout, since
 * the app keeps sending the token it logged in with.
 */
package com.zenmebex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;

import okhttp3.WebSocket;

final class Backend {
    private static final long HOUR = 60L * 60 * 1000;
    private static final long DAY = 24 * HOUR;
    /**
     * Invite and share codes stay valid this long.
     */
    private static final long CODE_LIFETIME = 2 * DAY;
    /**
     * Greeting wait time when the guardian sets none (the app's default).
     */
    private static final long DEFAULT_CONFIRM_WAIT = DAY;
    private static final int MSG_PAGE = 20;
    private static final int DRIVE_PAGE = 10;
    /**
     * Distances for incident notices: "near" and "in the area".
     */
    private static final double INCIDENT_NEAR_METERS = 1000;
    private static final double INCIDENT_AREA_METERS = 10000;

    // Permission bits a cared-for person grants a guardian (PeoplePermissionModel).
    private static final int P_CURRENT_LOCATION = 0x01;
    private static final int P_ARRIVE_LEAVE = 0x02;
    private static final int P_HISTORY = 0x04;
    private static final int P_LOCATION_SOS = 0x10;
    private static final int P_LOCATION_LOST = 0x20;
    private static final int P_LOCATION_INCIDENT = 0x40;
    private static final int P_ZONE_INSIDE = 0x80;
    private static final int P_ZONE_OUTSIDE = 0x100;

    // Message types (PlaceMsgView).
    private static final int MSG_PLACE_IN = 1;
    private static final int MSG_PLACE_OUT = 2;
    private static final int MSG_ZONE_IN = 3;
    private static final int MSG_ZONE_OUT = 4;
    private static final int MSG_GUARDIAN_SAY_HI = 15;
    private static final int MSG_CARE_FOR_REPLY = 16;
    private static final int MSG_CARE_FOR_SAY_HI = 17;
    private static final int MSG_SAY_HI_REPEAT = 18;
    private static final int MSG_LAST_SAY_HI = 19;
    private static final int MSG_TIMEOUT_SAY_HI = 21;
    private static final int MSG_REMIND_ME_SEND_HI = 22;
    private static final int MSG_TIMEOUT_GUARDIAN_SAY_HI = 23;
    private static final int MSG_SOS_SEND = 24;
    private static final int MSG_SOS_RECEIVER = 25;
    private static final int MSG_SOS_CANCEL = 26;
    private static final int MSG_INCIDENT_ME = 27;
    private static final int MSG_INCIDENT_NEARBY = 28;
    private static final int MSG_INCIDENT_FAR_AWAY = 29;

    // Greeting reply states.
    private static final int PG_NONE = 0;
    private static final int PG_WAITING = 1;
    private static final int PG_SAFE = 2;
    private static final int PG_TIMEOUT = 3;

    private static final class Account {
        final String id;
        final String identity;
        String name;
        String alias;
        String avatar;
        long avatarTimestamp;
        int origin;
        int vipLevel;
        long vipStartTime;
        long vipExpireTime;
        int sosStatus;
        long sosStartTime;
        JsonObject sosLocation;
        JsonObject location;
        String phone;
        String postalCode;
        int recordStatus = 1;
        final List<JsonObject> history = new ArrayList<>();
        JsonObject settings;
        JsonObject driveSettings = defaultDriveSettings();
        boolean alexaBound;
        String ringtone;
        JsonObject fakecall;
        /** Null until the account stores its first list. */
        JsonArray emergencyContacts;
        final List<JsonObject> greenZones = new ArrayList<>();
        /**
         * Inside (true) or outside (false) each place and green zone, once known.
         */
        final Map<String, Boolean> placeState = new HashMap<>();
        final Set<String> notifiedIncidents = new HashSet<>();
        /**
         * Objects handed to this account by a transfer, with the sync action that announces them.
         */
        final Map<String, String> serverAdds = new LinkedHashMap<>();
        long lastHeartbeat;

        Account(String id, String identity) {
            this.id = id;
            this.identity = identity;
        }
    }

    private static final class Relation {
        final String guardianId;
        final String caredForId;
        final long created;
        int classify;
        int permission;
        final JsonObject greeting = new JsonObject();
        int reminders;
        long lastAutoRemind;

        Relation(String guardianId, String caredForId, int classify, int permission, long created) {
            this.guardianId = guardianId;
            this.caredForId = caredForId;
            this.classify = classify;
            this.permission = permission;
            this.created = created;
            greeting.addProperty("guardianId", guardianId);
            greeting.addProperty("careForId", caredForId);
            greeting.addProperty("replyStatus", PG_NONE);
        }
    }

    private static final class Invite {
        final String code;
        final String guardianId;
        final int classify;
        final int permission;
        final long expires;
        boolean used;

        Invite(String code, String guardianId, int classify, int permission, long expires) {
            this.code = code;
            this.guardianId = guardianId;
            this.classify = classify;
            this.permission = permission;
            this.expires = expires;
        }
    }

    private static final class Message {
        final String id;
        final String accountId;
        final int type;
        final long createTime;
        final JsonObject content;
        boolean read;

        Message(String id, String accountId, int type, long createTime, JsonObject content) {
            this.id = id;
            this.accountId = accountId;
            this.type = type;
            this.createTime = createTime;
            this.content = content;
        }
    }

    private static final class SfObject {
        final String id;
        String ownerId;
        final Set<String> shared = new LinkedHashSet<>();
        final JsonObject data = new JsonObject();
        JsonArray devices = new JsonArray();
        long timestamp;
        long created;
        String imageUrl;
        long imageTimestamp;
        String image2Url;
        long image2Timestamp;
        boolean found;
        int recordStatus = 1;
        final List<JsonObject> history = new ArrayList<>();
        JsonObject lastConnect;

        SfObject(String id, String ownerId) {
            this.id = id;
            this.ownerId = ownerId;
        }
    }

    private static final class Share {
        final String ownerId;
        final List<String> objectIds;
        final long expires;

        Share(String ownerId, List<String> objectIds, long expires) {
            this.ownerId = ownerId;
            this.objectIds = objectIds;
            this.expires = expires;
        }
    }

    private static final class NaApply {
        final String mac;
        final String applicantId;
        final String ownerId;
        final JsonObject localObject;

        NaApply(String mac, String applicantId, String ownerId, JsonObject localObject) {
            this.mac = mac;
            this.applicantId = applicantId;
            this.ownerId = ownerId;
            this.localObject = localObject;
        }
    }

    private static final class Drive {
        final String accountId;
        final JsonObject record;
        boolean deleted;

        Drive(String accountId, JsonObject record) {
            this.accountId = accountId;
            this.record = record;
        }
    }

    private final String filesUrl;
    private final long started = System.currentTimeMillis();
    private long clockOffset;
    private final SampleData data = new SampleData(started);
    private final Random random = new Random();
    private int sequence;

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Account> accountsByIdentity = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final List<Relation> relations = new ArrayList<>();
    private final Map<String, Invite> invites = new HashMap<>();
    private final Map<String, JsonObject> places = new LinkedHashMap<>();
    private final List<Message> messages = new ArrayList<>();
    private final Map<String, SfObject> objects = new LinkedHashMap<>();
    private final Map<String, Share> shares = new HashMap<>();
    private final List<NaApply> naApplies = new ArrayList<>();
    private final Map<String, Drive> drives = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<JsonObject> reports = new ArrayList<>();
    /**
     * Whether the app shows its shop links (app_config/query); the operator opens it.
     */
    private boolean shopEntryOpen;
    private final Map<String, String> neighbourhoodPostalCodes = new HashMap<>();
    private final Map<WebSocket, String> sockets = new HashMap<>();
    private final Map<String, List<String>> pendingFrames = new HashMap<>();

    Backend(String filesUrl) {
        this.filesUrl = filesUrl;
    }

    // ---------------------------------------------------------------- entry points

    synchronized JsonObject handle(String path, JsonObject body) {
        long now = System.currentTimeMillis() + clockOffset;
        runTimers(now);
        Account account = accountForToken(str(body, "auth_token"));
        JsonObject p = obj(body, "ReqParam");
        if (path.startsWith("/ncov/summary")) {
            return ncovSummary(p);
        }
        if (path.startsWith("/ncov/total_list")) {
            return ncovList(account);
        }
        String action = str(body, "action");
        if (action == null) {
            return error(-1, "no action");
        }
        // Actions that need no account: sign-in and sync (a signed-out client syncs too) and the
        // data the backend holds for everyone.
        switch (action) {
            case "account/login":
                return login(str(body, "auth_token"), p, now);
            case "sf_object/sync":
                return syncAnswer(account, p, false, now);
            case "app_config/query":
                return appConfig();
            case "app_upgrade/query":
                return appUpgrade(p);
            case "safetyabroad/securityincidentslist":
                return incidents(account, p);
            case "familysafe/getlocationneighbourhood":
                return getLocationNeighbourhood(p, now);
            case "familysafe/getneighbourhood":
                return getNeighbourhood(p, now);
            case "scan/query":
                return scanQuery(account, p);
            default:
                break;
        }
        if (account == null) {
            return error(-6, "invalid auth token");
        }
        switch (action) {
            case "account/logout":
                return logout(str(body, "auth_token"));
            case "account/set_info":
                return setInfo(account, p, now);
            case "account/set_location":
                return setLocation(account, p, now);
            case "account/get_location":
                return history(account.history, lng(p, "from", 0), lng(p, "to", Long.MAX_VALUE));
            case "account/del_account_history_location":
                return deleteAccountHistory(account, p);
            case "account/update_account_location_record_status":
                return updateAccountRecordStatus(account, p);
            case "heartbeat/hello":
                account.lastHeartbeat = now;
                return ok();
            case "sf_alexa/register":
                account.alexaBound = str(p, "alexa_token") != null;
                return ok();
            case "settings/set_account":
                account.settings = obj(p, "account_settings");
                return ok();
            case "settings/drive":
                return driveSettings(account);
            case "settings/set_drive":
                return setDriveSettings(account, p);
            case "ringtone/query":
                return ringtoneQuery(account);
            case "ringtone/set":
                account.ringtone = str(p, "ringtone");
                return ok();
            case "redeem_code/active_member":
                return error(-90, "redeem code not valid");
            case "sf_helpcenter/add":
                return helpCenter(account, p, now);
            case "familysafe/createcareinvitecode":
                return createInvite(account, p, now);
            case "familysafe/getusergraph":
                return userGraph(account, p, now);
            case "familysafe/acceptinvite":
                return acceptInvite(account, p, now);
            case "familysafe/listpeoples":
                return listPeoples(account);
            case "familysafe/getuserinfo":
                return userInfo(account, p, now);
            case "familysafe/delcaredfor":
                return deleteRelation(account, str(p, "care_for_account_id"), account.id);
            case "familysafe/delguardian":
                return deleteRelation(account, account.id, str(p, "guardian_account_id"));
            case "familysafe/updateguardianspermission":
                return updateGuardianPermission(account, p);
            case "familysafe/gethistory":
                return peopleHistory(account, p);
            case "familysafe/placeadd":
                return placeAdd(account, p, now);
            case "familysafe/placeupdate":
                return placeUpdate(account, p, now);
            case "familysafe/placedelete":
                return placeDelete(account, p);
            case "familysafe/listplace":
                return placeLists(account, ok(), now);
            case "sf_relieved_area/update":
                return updateGreenZones(account, p, now);
            case "sf_message/list":
                return messageList(account, p);
            case "sf_message/markashasread":
                return markRead(account, p);
            case "sf_peaceful_greeting/update":
                return greeting(account, integer(p, "type", -1), obj(p, "sf_peaceful_greeting"), now);
            case "sf_peaceful_greeting_list/update":
                return greetingAll(account, arr(p, "sf_peaceful_greeting_list"), now);
            case "sf_sos/update":
                return sos(account, p, now);
            case "sf_emergency_contact/query":
                return emergencyQuery(account, p);
            case "sf_emergency_contact/update":
                return emergencyUpdate(account, p);
            case "sf_fakecall/query":
                return fakeCallAnswer(account);
            case "sf_fakecall/update":
                return fakeCallUpdate(account, p, now);
            case "sf_object/add":
                return addObjects(account, p, now);
            case "sf_object/update":
                return updateObjects(account, p, now);
            case "sf_object/delete":
                return deleteObjects(account, p, now);
            case "sf_object/query":
                return queryObjects(account, p);
            case "sf_object/set_location":
                return setObjectLocations(account, p, now);
            case "sf_object/batch_update_location":
                return batchUpdateLocation(account, p, now);
            case "sf_object/get_history_location":
                return objectHistory(account, p);
            case "sf_object/delete_history_location":
                return deleteObjectHistory(account, p);
            case "sf_object/update_obj_location_record_status":
                return updateObjectRecordStatus(account, p);
            case "sf_object/get_drive_history":
                return driveHistory(account, p);
            case "sf_object/get_latest_drive":
                return latestDrive(account, p);
            case "sf_object/delete_drive_history":
                return deleteDriveHistory(account, p);
            case "sf_object/cross_action_create":
                return shareCreate(account, p, now);
            case "sf_object/cross_action_execute":
                return shareExecute(account, p, now);
            case "sf_object/cross_action_del_shared_obj":
                return shareDelete(account, p, now);
            case "sf_device/add":
                return deviceAdd(account, p, now);
            case "sf_device/del":
                return deviceDelete(account, p, now);
            case "sf_na/add":
                return naAdd(account, p);
            case "sf_na/transfer":
                return naTransfer(account, p, now);
            case "sf_na/del":
                return naDelete(account, p);
            case "sf_drive/add":
                return driveAdd(account, p);
            case "sf_drive/update":
                return driveUpdate(account, p);
            case "sf_drive/del":
                return driveDelete(account, p);
            case "sf_drive/query":
                return driveQuery(account, p, now);
            case "sf_drive/count":
                return driveCount(account, p, now);
            case "sf_drive/report":
                return driveReport(account, p, now);
            default:
                return error(-1, "unknown action " + action);
        }
    }

    synchronized byte[] file(String name) {
        return files.get(name);
    }

    synchronized void setShopEntryOpen(boolean open) {
        shopEntryOpen = open;
    }

    /**
     * The help-centre reports an account sent, as a JSON array.
     */
    synchronized String helpReports(String accountId) {
        JsonArray list = new JsonArray();
        for (JsonObject report : reports) {
            if (accountId.equals(str(report, "account_id")) && report.has("issue")) {
                list.add(report);
            }
        }
        return list.toString();
    }

    synchronized void setVipLevel(String accountId, int vipLevel, long vipExpireTime) {
        Account account = accounts.get(accountId);
        if (account == null) {
            throw new IllegalArgumentException("no account " + accountId);
        }
        account.vipLevel = vipLevel;
        account.vipStartTime = System.currentTimeMillis();
        account.vipExpireTime = vipExpireTime;
    }

    // ---------------------------------------------------------------- WebSocket

    synchronized void bindSocket(WebSocket socket, String token) {
        Account account = accountForToken(token);
        if (account == null) {
            socket.send(error(-6, "invalid auth token").toString());
            return;
        }
        bind(socket, account);
    }

    synchronized void unbindSocket(WebSocket socket) {
        sockets.remove(socket);
    }

    /**
     * A frame from a client: "websocket/didconnect" names the account of the connection,
     * "websocket/messageSend" is relayed to the account in ReqParam.messageTo, which must be
     * related to the sender. Relayed frames carry action, status_code 0, messageFrom, messageTo,
     * relationship and messageContent (the sender's string as it came); frames for an account
     * without an open connection wait until it connects.
     */
    synchronized void onSocketMessage(WebSocket socket, String text) {
        JsonObject frame;
        try {
            frame = JsonParser.parseString(text).getAsJsonObject();
        } catch (JsonParseException | IllegalStateException e) {
            socket.send(error(-1, "frame is not a JSON object").toString());
            return;
        }
        String action = str(frame, "action");
        String token = str(frame, "auth_token");
        Account account = token != null ? accountForToken(token) : accounts.get(sockets.get(socket));
        if (account == null) {
            JsonObject answer = error(-6, "invalid auth token");
            answer.addProperty("action", action);
            socket.send(answer.toString());
            return;
        }
        if (!account.id.equals(sockets.get(socket))) {
            bind(socket, account);
        }
        if ("websocket/didconnect".equals(action)) {
            JsonObject answer = ok();
            answer.addProperty("action", action);
            socket.send(answer.toString());
            return;
        }
        if ("websocket/messageSend".equals(action)) {
            JsonObject p = obj(frame, "ReqParam");
            String to = str(p, "messageTo");
            if (to == null || (relation(account.id, to) == null && relation(to, account.id) == null)) {
                JsonObject answer = error(-7, "no relation with " + to);
                answer.addProperty("action", action);
                socket.send(answer.toString());
                return;
            }
            JsonObject relayed = ok();
            relayed.addProperty("action", action);
            relayed.addProperty("messageFrom", account.id);
            relayed.addProperty("messageTo", to);
            relayed.addProperty("relationship", integer(p, "relationship", 0));
            relayed.addProperty("messageContent", str(p, "messageContent"));
            deliver(to, relayed.toString());
            return;
        }
        JsonObject answer = error(-1, "unknown action " + action);
        answer.addProperty("action", action);
        socket.send(answer.toString());
    }

    private void bind(WebSocket socket, Account account) {
        sockets.put(socket, account.id);
        List<String> waiting = pendingFrames.remove(account.id);
        if (waiting != null) {
            for (String frame : waiting) {
                socket.send(frame);
            }
        }
    }

    private void deliver(String accountId, String frame) {
        boolean sent = false;
        for (Map.Entry<WebSocket, String> entry : sockets.entrySet()) {
            if (entry.getValue().equals(accountId)) {
                entry.getKey().send(frame);
                sent = true;
            }
        }
        if (!sent) {
            pendingFrames.computeIfAbsent(accountId, k -> new ArrayList<>()).add(frame);
        }
    }

    // ---------------------------------------------------------------- accounts

    private Account accountForToken(String token) {
        if (token == null) {
            return null;
        }
        String id = tokens.get(token);
        return id == null ? null : accounts.get(id);
    }

    private JsonObject login(String token, JsonObject p, long now) {
        if (token == null) {
            return syncAnswer(null, p, true, now);
        }
        Account account = accountForToken(token);
        if (account == null) {
            String[] identity = identity(token, now);
            if (identity == null) {
                return error(-6, "invalid auth token");
            }
            account = accountsByIdentity.get(identity[0]);
            if (account == null) {
                account = new Account(newId("acc"), identity[0]);
                account.name = identity[1];
                account.alias = identity[2];
                account.origin = Integer.parseInt(identity[3]);
                accounts.put(account.id, account);
                accountsByIdentity.put(account.identity, account);
            }
            tokens.put(token, account.id);
        }
        return syncAnswer(account, p, true, now);
    }

    /**
     * Reads the provider identity out of a login token: {identity key, name, alias, origin}, or
     * null when the token is neither a WeChat identity nor a current ID token. Origin 1 is
     * WeChat, 2 e-mail, 3 Facebook, as the app's login_origin.
     */
    private static String[] identity(String token, long now) {
        if (token.startsWith("wechat:")) {
            int name = token.indexOf(" name:");
            String uid = name < 0 ? token.substring(7) : token.substring(7, name);
            String display = name < 0 ? uid : token.substring(name + 6);
            return uid.isEmpty() ? null : new String[]{"wechat:" + uid, display, display, "1"};
        }
        String[] parts = token.split("\\.");
        if (parts.length != 3) {
            return null;
        }
        try {
            JsonObject payload = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8))
                    .getAsJsonObject();
            String sub = str(payload, "sub");
            if (sub == null || lng(payload, "exp", Long.MAX_VALUE / 1000) * 1000 < now) {
                return null;
            }
            String provider = str(obj(payload, "firebase"), "sign_in_provider");
            String display = str(payload, "name");
            String email = str(payload, "email");
            return new String[]{"firebase:" + sub, email != null ? email : display, display != null ? display : email,
                    "facebook.com".equals(provider) ? "3" : "2"};
        } catch (IllegalArgumentException | JsonParseException | IllegalStateException e) {
            return null;
        }
    }

    private JsonObject logout(String token) {
        String id = tokens.remove(token);
        sockets.values().removeIf(accountId -> accountId.equals(id) && !tokens.containsValue(id));
        return ok();
    }

    private JsonObject setInfo(Account account, JsonObject p, long now) {
        String avatar = str(p, "avatar");
        if (avatar != null) {
            account.avatar = storeImage(avatar);
            account.avatarTimestamp = now;
        }
        String alias = str(p, "alias");
        if (alias != null) {
            account.alias = alias;
        }
        JsonObject answer = ok();
        answer.add("account", accountBean(account, true));
        return answer;
    }

    /**
     * AccountListBean. full adds what only the account itself sees: unread count, SOS and record
     * status.
     */
    private JsonObject accountBean(Account account, boolean full) {
        JsonObject bean = new JsonObject();
        bean.addProperty("id", account.id);
        bean.addProperty("name", account.name);
        bean.addProperty("alias", account.alias);
        bean.addProperty("avatar", account.avatar);
        bean.addProperty("account_origin", account.origin);
        if (full) {
            bean.addProperty("unread_message_num", unread(account));
            bean.add("sos", sosBean(account, true));
            bean.addProperty("account_location_record_status", account.recordStatus);
        }
        JsonObject vip = vipBean(account);
        if (vip != null) {
            bean.add("vip", vip);
        }
        return bean;
    }

    private static JsonObject vipBean(Account account) {
        if (account.vipLevel == 0) {
            return null;
        }
        JsonObject vip = new JsonObject();
        vip.addProperty("vipLevel", account.vipLevel);
        vip.addProperty("vipStartTime", account.vipStartTime);
        vip.addProperty("vipExpireTime", account.vipExpireTime);
        return vip;
    }

    private static JsonObject sosBean(Account account, boolean withLocation) {
        JsonObject sos = new JsonObject();
        sos.addProperty("sos_status", account.sosStatus);
        sos.addProperty("sos_start_time_ms", account.sosStartTime);
        if (withLocation && account.sosLocation != null) {
            sos.add("location", account.sosLocation.deepCopy());
        }
        return sos;
    }

    private static JsonObject defaultDriveSettings() {
        JsonObject settings = new JsonObject();
        settings.addProperty("autoTrack", 1);
        // 0.58 a mile, stored per metre as the app does.
        settings.addProperty("bizRates", 0.58 / 1609.34);
        settings.addProperty("countryCode", 0);
        settings.addProperty("reportEmail", "");
        settings.addProperty("timezone", 0);
        settings.add("bizCustomSubCategories", new JsonArray());
        settings.add("personalCustomSubCategories", new JsonArray());
        return settings;
    }

    private JsonObject driveSettings(Account account) {
        JsonObject answer = ok();
        answer.add("drive_settings", account.driveSettings.deepCopy());
        return answer;
    }

    private JsonObject setDriveSettings(Account account, JsonObject p) {
        JsonObject settings = obj(p, "drive_settings");
        if (settings == null) {
            return error(-1, "no drive_settings");
        }
        account.driveSettings = settings.deepCopy();
        return driveSettings(account);
    }

    private JsonObject ringtoneQuery(Account account) {
        JsonObject answer = ok();
        answer.addProperty("ringtone", account.ringtone);
        return answer;
    }

    private JsonObject helpCenter(Account account, JsonObject p, long now) {
        if (p == null || str(p, "issue") == null) {
            return error(-1, "no issue");
        }
        JsonObject report = p.deepCopy();
        JsonArray shots = new JsonArray();
        for (JsonElement shot : arr(p, "screen_shots")) {
            shots.add(storeImage(shot.getAsString()));
        }
        report.add("screen_shots", shots);
        report.addProperty("account_id", account.id);
        report.addProperty("create_time", now);
        reports.add(report);
        return ok();
    }

    private JsonObject appConfig() {
        JsonObject answer = ok();
        answer.addProperty("heartbeat_interval_in_mins", SampleData.HEARTBEAT_INTERVAL_MINS);
        answer.addProperty("short_rssi_value", SampleData.SHORT_RSSI_VALUE);
        answer.addProperty("ble_object_out_of_leash_confirm_time_in_secs", SampleData.OUT_OF_LEASH_CONFIRM_SECS);
        answer.addProperty("parking_location_accuracy_threshold", SampleData.PARKING_ACCURACY_THRESHOLD);
        answer.addProperty("wifi_disconnect_confirm_time", SampleData.WIFI_DISCONNECT_CONFIRM_MILLIS);
        answer.addProperty("shop_entry_open", shopEntryOpen);
        JsonArray ringtones = new JsonArray();
        for (int i = 0; i < SampleData.RINGTONE_NAMES.length; i++) {
            JsonObject ringtone = new JsonObject();
            ringtone.addProperty("id", i + 1);
            ringtone.addProperty("name", SampleData.RINGTONE_NAMES[i]);
            JsonArray tone = new JsonArray();
            for (int note : SampleData.RINGTONE_TONES[i]) {
                tone.add(note);
            }
            ringtone.add("tone", tone);
            ringtones.add(ringtone);
        }
        answer.add("default_ringtone_list", ringtones);
        return answer;
    }

    /**
     * upgrade_flag 0: the version asked about is the newest; 1: a newer one exists.
     */
    private JsonObject appUpgrade(JsonObject p) {
        String version = str(p, "version");
        JsonObject info = new JsonObject();
        info.addProperty("upgrade_flag", version != null && compareVersions(version, SampleData.LATEST_VERSION) < 0 ? 1 : 0);
        info.addProperty("version_name", SampleData.LATEST_VERSION);
        info.addProperty("description", "");
        JsonObject answer = ok();
        answer.add("upgrade_info", info);
        return answer;
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int u = i < x.length ? parseInt(x[i]) : 0;
            int v = i < y.length ? parseInt(y[i]) : 0;
            if (u != v) {
                return Integer.compare(u, v);
            }
        }
        return 0;
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---------------------------------------------------------------- location and history

    private JsonObject setLocation(Account account, JsonObject p, long now) {
        JsonObject location = obj(p, "account_location");
        if (location == null) {
            return error(-1, "no account_location");
        }
        location = location.deepCopy();
        if (lng(location, "timestamp", 0) == 0) {
            location.addProperty("timestamp", now);
        }
        account.location = location;
        if (str(p, "phone") != null) {
            account.phone = str(p, "phone");
        }
        if (str(p, "postal_code") != null) {
            account.postalCode = str(p, "postal_code");
        }
        if (account.recordStatus == 1) {
            account.history.add(historyPoint(location));
        }
        // Tags the phone sees right now are where the phone is.
        for (JsonElement id : arr(p, "sf_obj_id_list")) {
            SfObject object = objects.get(id.getAsString());
            if (object != null && canSee(account, object)) {
                setObjectLocation(object, location, now);
            }
        }
        for (JsonElement e : arr(p, "account_turnover_place_list")) {
            JsonObject turnover = e.getAsJsonObject();
            JsonObject place = places.get(str(turnover, "place_id"));
            if (place != null) {
                placeTurnover(account, place, integer(turnover, "type", 4) == 3, false, now);
            }
        }
        for (JsonObject zone : account.greenZones) {
            placeTurnover(account, zone, inside(location, zone), true, now);
        }
        incidentNotices(account, now);
        return placeLists(account, ok(), now);
    }

    private static JsonObject historyPoint(JsonObject location) {
        JsonObject point = new JsonObject();
        point.addProperty("la", dbl(location, "la", 0));
        point.addProperty("lo", dbl(location, "lo", 0));
        point.addProperty("timestamp", lng(location, "timestamp", 0));
        point.addProperty("place", str(location, "place"));
        point.addProperty("status", integer(location, "status", 0));
        return point;
    }

    private static JsonObject history(List<JsonObject> points, long from, long to) {
        JsonArray list = new JsonArray();
        for (JsonObject point : points) {
            long t = lng(point, "timestamp", 0);
            if (t >= from && t <= to) {
                list.add(point.deepCopy());
            }
        }
        JsonObject answer = ok();
        answer.add("location_list", list);
        return answer;
    }

    private JsonObject deleteAccountHistory(Account account, JsonObject p) {
        String id = str(p, "obj_id");
        if (id != null && !id.equals(account.id)) {
            return error(-7, "not your history");
        }
        account.history.clear();
        return ok();
    }

    private JsonObject updateAccountRecordStatus(Account account, JsonObject p) {
        account.recordStatus = integer(p, "account_location_record_status", account.recordStatus);
        if (integer(p, "del_account_location_history", 0) == 1) {
            account.history.clear();
        }
        return ok();
    }

    private JsonObject peopleHistory(Account account, JsonObject p) {
        String id = str(p, "account_id");
        Account person = accounts.get(id);
        if (person == null) {
            return error(-1, "no account " + id);
        }
        if (person != account) {
            Relation relation = relation(account.id, person.id);
            if (relation == null || (relation.permission & P_HISTORY) == 0) {
                return error(-7, "no permission to see the history");
            }
        }
        return history(person.history, lng(p, "from", 0), lng(p, "to", Long.MAX_VALUE));
    }

    /**
     * Arrive/leave bookkeeping for one place or green zone; the first report only records the
     * state. Guardians allowed arrive/leave notices get one when it changes.
     */
    private void placeTurnover(Account account, JsonObject place, boolean inside, boolean zone, long now) {
        String placeId = str(place, "sf_place_id");
        Boolean before = account.placeState.put(placeId, inside);
        if (before == null || before == inside) {
            return;
        }
        List<Relation> notify = new ArrayList<>();
        if (zone) {
            for (Relation relation : relations) {
                if (relation.caredForId.equals(account.id)) {
                    notify.add(relation);
                }
            }
        } else {
            Relation relation = relation(str(place, "account_id"), account.id);
            if (relation != null && bool(place, "notification_enable", true)) {
                notify.add(relation);
            }
        }
        for (Relation relation : notify) {
            if ((relation.permission & P_ARRIVE_LEAVE) == 0) {
                continue;
            }
            JsonObject content = new JsonObject();
            content.add("people", peopleBean(relation, true));
            content.addProperty("place_name", str(place, "name"));
            content.add("cared_for_location", account.location.deepCopy());
            int type = zone ? (inside ? MSG_ZONE_IN : MSG_ZONE_OUT) : (inside ? MSG_PLACE_IN : MSG_PLACE_OUT);
            message(relation.guardianId, type, now, content);
        }
    }

    /**
     * Incidents of the last day near a fresh location: the account hears of those within
     * INCIDENT_NEAR_METERS; its guardians of those within INCIDENT_AREA_METERS, with the location
     * when they may see it for incidents.
     */
    private void incidentNotices(Account account, long now) {
        for (SampleData.Incident incident : data.incidents) {
            if (incident.utcTimestamp < now - DAY || account.notifiedIncidents.contains(incident.id)) {
                continue;
            }
            double meters = SampleData.meters(dbl(account.location, "la", 0), dbl(account.location, "lo", 0), incident.latitude,
                    incident.longitude);
            if (meters > INCIDENT_AREA_METERS) {
                continue;
            }
            account.notifiedIncidents.add(incident.id);
            boolean near = meters <= INCIDENT_NEAR_METERS;
            if (near) {
                JsonObject content = new JsonObject();
                content.add("incident_info", incidentBean(incident, meters));
                message(account.id, MSG_INCIDENT_ME, now, content);
            }
            for (Relation relation : relations) {
                if (!relation.caredForId.equals(account.id)) {
                    continue;
                }
                JsonObject content = new JsonObject();
                content.add("people", peopleBean(relation, true));
                content.add("incident_info", incidentBean(incident, meters));
                if ((relation.permission & P_LOCATION_INCIDENT) != 0) {
                    content.add("cared_for_location", account.location.deepCopy());
                }
                message(relation.guardianId, near ? MSG_INCIDENT_NEARBY : MSG_INCIDENT_FAR_AWAY, now, content);
            }
        }
    }

    // ---------------------------------------------------------------- people and invites

    private Relation relation(String guardianId, String caredForId) {
        for (Relation relation : relations) {
            if (relation.guardianId.equals(guardianId) && relation.caredForId.equals(caredForId)) {
                return relation;
            }
        }
        return null;
    }

    private JsonObject createInvite(Account account, JsonObject p, long now) {
        String code;
        do {
            code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        } while (invites.containsKey(code) || shares.containsKey(code));
        invites.put(code, new Invite(code, account.id, integer(p, "classify", 0), integer(p, "permission", 0), now + CODE_LIFETIME));
        JsonObject answer = ok();
        answer.addProperty("verification_code", code);
        return answer;
    }

    /**
     * Checks a code for the account about to accept it: -10 unknown, used or expired, -22 the
     * account's own code, -21 already cared for by the inviter (these two with the invite info).
     */
    private JsonObject checkInvite(Account account, Invite invite, long now) {
        if (invite == null || invite.used || invite.expires < now) {
            return error(-10, "invite code expired");
        }
        JsonObject answer = null;
        if (invite.guardianId.equals(account.id)) {
            answer = error(-22, "cannot add yourself");
        } else if (relation(invite.guardianId, account.id) != null) {
            answer = error(-21, "already added");
        }
        if (answer != null) {
            answer.add("user_care_graph_action_info", inviteInfo(invite));
        }
        return answer;
    }

    private JsonObject inviteInfo(Invite invite) {
        Account guardian = accounts.get(invite.guardianId);
        JsonObject info = new JsonObject();
        info.addProperty("avatar", guardian.avatar);
        info.addProperty("classify", invite.classify);
        info.addProperty("guardian_account_name", guardian.alias != null ? guardian.alias : guardian.name);
        info.addProperty("permission", invite.permission);
        info.addProperty("verification_code", invite.code);
        return info;
    }

    private JsonObject userGraph(Account account, JsonObject p, long now) {
        Invite invite = invites.get(str(p, "verification_code"));
        JsonObject refused = checkInvite(account, invite, now);
        if (refused != null) {
            return refused;
        }
        JsonObject answer = ok();
        answer.add("user_care_graph_action_info", inviteInfo(invite));
        return answer;
    }

    /**
     * The accepting account becomes cared for by the inviter, granting the permission it picked.
     */
    private JsonObject acceptInvite(Account account, JsonObject p, long now) {
        Invite invite = invites.get(str(p, "verification_code"));
        JsonObject refused = checkInvite(account, invite, now);
        if (refused != null) {
            return refused;
        }
        invite.used = true;
        relations.add(new Relation(invite.guardianId, account.id, invite.classify, integer(p, "permission", invite.permission), now));
        return listPeoples(account);
    }

    private JsonObject listPeoples(Account account) {
        JsonArray careFor = new JsonArray();
        JsonArray guardians = new JsonArray();
        for (Relation relation : relations) {
            if (relation.guardianId.equals(account.id)) {
                careFor.add(peopleBean(relation, true));
            } else if (relation.caredForId.equals(account.id)) {
                guardians.add(peopleBean(relation, false));
            }
        }
        JsonObject answer = ok();
        answer.add("carefor_list", careFor);
        answer.add("guardian_list", guardians);
        return answer;
    }

    private JsonObject deleteRelation(Account account, String caredForId, String guardianId) {
        Relation relation = relation(guardianId, caredForId);
        if (relation == null) {
            return error(-1, "no such relation");
        }
        relations.remove(relation);
        return listPeoples(account);
    }

    private JsonObject updateGuardianPermission(Account account, JsonObject p) {
        Relation relation = relation(str(p, "guardian_account_id"), account.id);
        if (relation == null) {
            return error(-1, "no such guardian");
        }
        relation.permission = integer(p, "permission", relation.permission);
        return ok();
    }

    private JsonObject userInfo(Account account, JsonObject p, long now) {
        String id = str(p, "care_for_account_id");
        Account person = accounts.get(id);
        if (person == null) {
            return error(-1, "no account " + id);
        }
        JsonObject people;
        Relation relation = relation(account.id, person.id);
        if (relation != null) {
            people = peopleBean(relation, true);
        } else if ((relation = relation(person.id, account.id)) != null) {
            people = peopleBean(relation, false);
        } else if (person == account) {
            people = selfBean(account);
        } else {
            return error(-7, "not related");
        }
        JsonObject answer = ok();
        answer.add("people", people);
        JsonObject location = obj(people, "location");
        if (location != null) {
            answer.add("neighbourhood", neighbourhood(dbl(location, "la", 0), dbl(location, "lo", 0), person.postalCode, now));
        }
        answer.add("relievedAreaList", zoneList(person, now));
        return answer;
    }

    /**
     * PeopleModel of the other side of a relation: the cared-for person as the guardian sees
     * them (asGuardian) or the guardian as the cared-for person sees them. A guardian sees the
     * location the permission allows.
     */
    private JsonObject peopleBean(Relation relation, boolean asGuardian) {
        Account person = accounts.get(asGuardian ? relation.caredForId : relation.guardianId);
        JsonObject bean = new JsonObject();
        bean.addProperty("id", person.id);
        bean.addProperty("name", person.name);
        bean.addProperty("alias", person.alias);
        bean.addProperty("avatar", person.avatar);
        bean.addProperty("avatar_timestamp", person.avatarTimestamp);
        bean.addProperty("phone", person.phone);
        bean.addProperty("permission", relation.permission);
        bean.addProperty("classify", relation.classify);
        bean.addProperty("accountType", person.origin);
        bean.add("sf_peaceful_greeting", relation.greeting.deepCopy());
        bean.add("sfobject_list", new JsonArray());
        JsonArray inZones = new JsonArray();
        if (asGuardian) {
            if (person.location != null) {
                for (JsonObject zone : person.greenZones) {
                    if (inside(person.location, zone)) {
                        inZones.add(str(zone, "sf_place_id"));
                    }
                }
            }
            boolean inZone = inZones.size() > 0;
            boolean sos = person.sosStatus == 1 && (relation.permission & P_LOCATION_SOS) != 0;
            boolean visible = (relation.permission & P_CURRENT_LOCATION) != 0 || sos
                    || (inZone && (relation.permission & P_ZONE_INSIDE) != 0)
                    || (!inZone && !person.greenZones.isEmpty() && (relation.permission & P_ZONE_OUTSIDE) != 0);
            if (visible && person.location != null) {
                bean.add("location", person.location.deepCopy());
            }
            bean.addProperty("safetyLevel", person.location == null ? -1
                    : integer(neighbourhood(dbl(person.location, "la", 0), dbl(person.location, "lo", 0), null, System.currentTimeMillis()),
                    "safety_level", -1));
            if (person.sosStatus == 1) {
                bean.add("sos", sosBean(person, sos));
            }
        }
        bean.add("inRelievedAreaIdList", inZones);
        bean.addProperty("has_relieved_area", person.greenZones.isEmpty() ? 0 : 1);
        JsonObject vip = vipBean(person);
        if (vip != null) {
            bean.add("vip", vip);
        }
        return bean;
    }

    private JsonObject selfBean(Account account) {
        JsonObject bean = new JsonObject();
        bean.addProperty("id", account.id);
        bean.addProperty("name", account.name);
        bean.addProperty("alias", account.alias);
        bean.addProperty("avatar", account.avatar);
        bean.addProperty("avatar_timestamp", account.avatarTimestamp);
        bean.addProperty("phone", account.phone);
        bean.addProperty("accountType", account.origin);
        if (account.location != null) {
            bean.add("location", account.location.deepCopy());
        }
        if (account.sosStatus == 1) {
            bean.add("sos", sosBean(account, true));
        }
        bean.addProperty("has_relieved_area", account.greenZones.isEmpty() ? 0 : 1);
        JsonObject vip = vipBean(account);
        if (vip != null) {
            bean.add("vip", vip);
        }
        return bean;
    }

    // ---------------------------------------------------------------- places and green zones

    private static boolean inside(JsonObject location, JsonObject place) {
        JsonObject center = obj(place, "location");
        if (location == null || center == null) {
            return false;
        }
        return SampleData.meters(dbl(location, "la", 0), dbl(location, "lo", 0), dbl(center, "la", 0), dbl(center, "lo", 0))
                < dbl(place, "radius", 0);
    }

    /**
     * Stores a place or zone as sent, with its owner, id, neighbourhood and safety level set by
     * the server; the people list is computed when the place is listed.
     */
    private JsonObject storedPlace(JsonObject sent, String ownerId, boolean zone, long now) {
        JsonObject place = sent.deepCopy();
        place.remove("people_list");
        place.addProperty("account_id", ownerId);
        if (str(place, "sf_place_id") == null) {
            place.addProperty("sf_place_id", newId(zone ? "zone" : "place"));
        }
        place.addProperty("is_relieved_area", zone ? 1 : 0);
        JsonObject location = obj(place, "location");
        if (location != null) {
            JsonObject nh = neighbourhood(dbl(location, "la", 0), dbl(location, "lo", 0), null, now);
            if (str(place, "neighborhood_id") == null) {
                place.addProperty("neighborhood_id", str(nh, "neighbourhood_id"));
            }
            place.addProperty("safety_level", integer(nh, "safety_level", -1));
        }
        return place;
    }

    /**
     * An own place with the people it is watched for (the owner's cared-for) who are in it.
     */
    private JsonObject listedPlace(JsonObject place) {
        JsonObject listed = place.deepCopy();
        JsonArray people = new JsonArray();
        String owner = str(place, "account_id");
        for (Relation relation : relations) {
            Account person = accounts.get(relation.caredForId);
            if (relation.guardianId.equals(owner) && Boolean.TRUE.equals(person.placeState.get(str(place, "sf_place_id")))) {
                people.add(peopleBean(relation, true));
            }
        }
        listed.add("people_list", people);
        return listed;
    }

    private JsonArray zoneList(Account person, long now) {
        JsonArray list = new JsonArray();
        for (JsonObject zone : person.greenZones) {
            JsonObject listed = zone.deepCopy();
            JsonArray people = new JsonArray();
            if (inside(person.location, zone)) {
                people.add(selfBean(person));
            }
            listed.add("people_list", people);
            list.add(listed);
        }
        return list;
    }

    private JsonObject placeLists(Account account, JsonObject answer, long now) {
        JsonArray own = new JsonArray();
        JsonArray guardians = new JsonArray();
        for (JsonObject place : places.values()) {
            String owner = str(place, "account_id");
            if (owner.equals(account.id)) {
                own.add(listedPlace(place));
            } else if (relation(owner, account.id) != null) {
                guardians.add(place.deepCopy());
            }
        }
        answer.add("sf_place_list", own);
        answer.add("sf_guardian_place_list", guardians);
        answer.add("relievedAreaList", zoneList(account, now));
        return answer;
    }

    private JsonObject placeAdd(Account account, JsonObject p, long now) {
        JsonObject sent = obj(p, "place");
        if (sent == null) {
            return error(-1, "no place");
        }
        JsonObject existing = places.get(str(sent, "sf_place_id"));
        if (existing != null && !account.id.equals(str(existing, "account_id"))) {
            return error(-7, "place belongs to another account");
        }
        JsonObject place = storedPlace(sent, account.id, false, now);
        places.put(str(place, "sf_place_id"), place);
        JsonObject answer = ok();
        answer.add("place", listedPlace(place));
        return answer;
    }

    private JsonObject placeUpdate(Account account, JsonObject p, long now) {
        JsonObject sent = obj(p, "place");
        JsonObject existing = sent == null ? null : places.get(str(sent, "sf_place_id"));
        if (existing == null) {
            return error(-1, "no such place");
        }
        if (!account.id.equals(str(existing, "account_id"))) {
            return error(-7, "place belongs to another account");
        }
        JsonObject place = storedPlace(sent, account.id, false, now);
        places.put(str(place, "sf_place_id"), place);
        JsonObject answer = ok();
        answer.add("place", listedPlace(place));
        return answer;
    }

    private JsonObject placeDelete(Account account, JsonObject p) {
        String id = str(p, "sf_place_id");
        JsonObject existing = places.get(id);
        if (existing == null) {
            return error(-1, "no such place");
        }
        if (!account.id.equals(str(existing, "account_id"))) {
            return error(-7, "place belongs to another account");
        }
        places.remove(id);
        for (Account other : accounts.values()) {
            other.placeState.remove(id);
        }
        return ok();
    }

    /**
     * Replaces the green zones of an account (the caller's own, or of someone it cares for).
     */
    private JsonObject updateGreenZones(Account account, JsonObject p, long now) {
        String ownerId = str(p, "ownerAccountId");
        Account owner = ownerId == null ? account : accounts.get(ownerId);
        if (owner == null) {
            return error(-1, "no account " + ownerId);
        }
        if (owner != account && relation(account.id, owner.id) == null) {
            return error(-7, "not cared for by you");
        }
        owner.greenZones.clear();
        for (JsonElement e : arr(p, "relievedAreaList")) {
            owner.greenZones.add(storedPlace(e.getAsJsonObject(), owner.id, true, now));
        }
        if (owner.location != null) {
            // Fresh zones start from where the owner is, without notices.
            for (JsonObject zone : owner.greenZones) {
                owner.placeState.put(str(zone, "sf_place_id"), inside(owner.location, zone));
            }
        }
        JsonObject answer = ok();
        answer.add("relievedAreaList", zoneList(owner, now));
        return answer;
    }

    // ---------------------------------------------------------------- neighbourhoods and incidents

    private JsonObject getLocationNeighbourhood(JsonObject p, long now) {
        JsonObject location = obj(p, "location");
        if (location == null) {
            return error(-1, "no location");
        }
        JsonObject answer = ok();
        answer.add("neighbourhood", neighbourhood(dbl(location, "la", 0), dbl(location, "lo", 0), str(p, "postal_code"), now));
        return answer;
    }

    private JsonObject getNeighbourhood(JsonObject p, long now) {
        String id = str(p, "neighbourhood_id");
        String[] parts = id == null ? new String[0] : id.split("_");
        if (parts.length != 3 || !parts[0].equals("nh")) {
            return error(-1, "no neighbourhood " + id);
        }
        try {
            double la = (Integer.parseInt(parts[1]) + 0.5) / 100;
            double lo = (Integer.parseInt(parts[2]) + 0.5) / 100;
            JsonObject answer = ok();
            answer.add("neighbourhood", neighbourhood(la, lo, null, now));
            return answer;
        } catch (NumberFormatException e) {
            return error(-1, "no neighbourhood " + id);
        }
    }

    /**
     * The neighbourhood of a point: a cell of 0.01 degree. Names come from the nearest sample
     * region; the crime indices are the region's, raised by the incidents of the last year within
     * 3 km; the safety level (0 very safe .. 5 unsafe) follows from them. Outside every region
     * nothing is known and the level is -1.
     */
    private JsonObject neighbourhood(double la, double lo, String postalCode, long now) {
        int cy = (int) Math.floor(la * 100);
        int cx = (int) Math.floor(lo * 100);
        String id = "nh_" + cy + "_" + cx;
        if (postalCode != null) {
            neighbourhoodPostalCodes.put(id, postalCode);
        } else {
            postalCode = neighbourhoodPostalCodes.get(id);
        }
        double cla = (cy + 0.5) / 100;
        double clo = (cx + 0.5) / 100;
        JsonObject nh = new JsonObject();
        nh.addProperty("neighbourhood_id", id);
        nh.addProperty("zip_code", postalCode);
        SampleData.Region region = data.nearestRegion(cla, clo, 60000);
        if (region == null) {
            nh.addProperty("safety_level", -1);
            nh.addProperty("neighbour_area", postalCode);
            return nh;
        }
        int[] crime = region.crime.clone();
        for (SampleData.Incident incident : data.incidents) {
            if (incident.utcTimestamp < now - 365 * DAY || SampleData.meters(cla, clo, incident.latitude, incident.longitude) > 3000) {
                continue;
            }
            if (incident.type == 0) {
                crime[0] += 40;
                crime[2] += 25;
            } else {
                crime[1] += 30;
                crime[2] += 30;
            }
        }
        JsonObject crimeData = new JsonObject();
        String[] keys = {"murder", "robbery", "assault", "rape", "burglary", "larceny", "vehicleTheft"};
        for (int i = 0; i < keys.length; i++) {
            crimeData.addProperty(keys[i], String.valueOf(crime[i]));
        }
        double violent = (crime[0] + crime[1] + crime[2] + crime[3]) / 4.0;
        double property = (crime[4] + crime[5] + crime[6]) / 3.0;
        double index = (2 * violent + property) / 3;
        int level = index < 50 ? 0 : index < 80 ? 1 : index < 110 ? 2 : index < 150 ? 3 : index < 200 ? 4 : 5;
        nh.addProperty("city", region.city);
        nh.addProperty("county", region.state);
        nh.addProperty("state", region.state);
        nh.addProperty("nation", region.country);
        nh.addProperty("neighbour_area", postalCode != null ? postalCode : region.city);
        nh.addProperty("crime_data", crimeData.toString());
        nh.addProperty("safety_level", level);
        return nh;
    }

    private JsonObject incidentBean(SampleData.Incident incident, double meters) {
        JsonObject bean = new JsonObject();
        bean.addProperty("id", incident.id);
        bean.addProperty("type", incident.type);
        bean.addProperty("title", incident.title);
        bean.addProperty("latitude", incident.latitude);
        bean.addProperty("longtitude", incident.longitude);
        bean.addProperty("distance", meters);
        bean.addProperty("utcTimestamp", incident.utcTimestamp);
        Calendar local = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.ROOT);
        local.setTimeInMillis(incident.utcTimestamp + incident.region.utcOffsetHours * HOUR);
        bean.addProperty("localTime", String.format(Locale.ROOT, "%tFT%<tR", local));
        bean.addProperty("city", incident.region.city);
        bean.addProperty("state", incident.region.state);
        bean.addProperty("killed", incident.killed);
        bean.addProperty("injured", incident.injured);
        bean.addProperty("sourceLink", (String) null);
        return bean;
    }

    /**
     * Incidents between from and to; type 0 nearest first (from the account's last location),
     * type 1 newest first.
     */
    private JsonObject incidents(Account account, JsonObject p) {
        long from = lng(p, "from", 0);
        long to = lng(p, "to", Long.MAX_VALUE);
        int order = integer(p, "type", 0);
        JsonObject location = account == null ? null : account.location;
        List<JsonObject> list = new ArrayList<>();
        for (SampleData.Incident incident : data.incidents) {
            if (incident.utcTimestamp < from || incident.utcTimestamp > to) {
                continue;
            }
            double meters = location == null ? 0
                    : SampleData.meters(dbl(location, "la", 0), dbl(location, "lo", 0), incident.latitude, incident.longitude);
            list.add(incidentBean(incident, meters));
        }
        if (order == 0) {
            list.sort((a, b) -> Double.compare(dbl(a, "distance", 0), dbl(b, "distance", 0)));
        } else {
            list.sort((a, b) -> Long.compare(lng(b, "utcTimestamp", 0), lng(a, "utcTimestamp", 0)));
        }
        JsonArray array = new JsonArray();
        list.forEach(array::add);
        JsonObject answer = ok();
        answer.add("shooting_list", array);
        return answer;
    }

    // ---------------------------------------------------------------- outbreak figures

    /**
     * Figures for the place the geocoder result names: every string in add_json is matched
     * against the sample regions; a city match gives that city, a state or country match the sum
     * over its regions.
     */
    private JsonObject ncovSummary(JsonObject p) {
        Set<String> names = new HashSet<>();
        collectNames(p == null ? null : p.get("add_json"), names);
        SampleData.Region best = null;
        int bestLevel = 0;
        for (SampleData.Region region : data.regions) {
            int level = names.contains(lower(region.city)) ? 3 : names.contains(lower(region.state)) ? 2
                    : names.contains(lower(region.country)) ? 1 : 0;
            if (level > bestLevel) {
                best = region;
                bestLevel = level;
            }
        }
        if (best == null) {
            return error(-1, "no figures for this place");
        }
        int diagnosis = 0;
        int cure = 0;
        int death = 0;
        int diffDiagnosis = 0;
        int diffCure = 0;
        int diffDeath = 0;
        for (SampleData.Region region : data.regions) {
            boolean in = bestLevel == 3 ? region == best : bestLevel == 2
                    ? region.state.equals(best.state) && region.country.equals(best.country) : region.country.equals(best.country);
            if (in) {
                diagnosis += region.diagnosis;
                cure += region.cure;
                death += region.death;
                diffDiagnosis += region.diffDiagnosis;
                diffCure += region.diffCure;
                diffDeath += region.diffDeath;
            }
        }
        JsonObject summary = new JsonObject();
        // Dates in seconds, as NcovDetailModel reads them.
        summary.addProperty("statistic_date", data.statisticDate / 1000);
        summary.addProperty("data_date", data.statisticDate / 1000);
        summary.addProperty("diagnosis", diagnosis);
        summary.addProperty("cure", cure);
        summary.addProperty("death", death);
        summary.addProperty("diff_diagnosis", diffDiagnosis);
        summary.addProperty("diff_cure", diffCure);
        summary.addProperty("diff_death", diffDeath);
        String name = bestLevel == 3 ? best.city : bestLevel == 2 ? best.state : best.country;
        summary.addProperty("local_name", bestLevel == 3 && "cn".equals(str(p, "lang")) ? best.cnName : name);
        JsonObject answer = ok();
        answer.add("ncov_summary", summary);
        return answer;
    }

    private static void collectNames(JsonElement element, Set<String> names) {
        if (element == null || element.isJsonNull()) {
            return;
        }
        if (element.isJsonPrimitive()) {
            String value = element.getAsString();
            names.add(lower(value));
            for (String part : value.split(",")) {
                names.add(lower(part.trim()));
            }
        } else if (element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                collectNames(item, names);
            }
        } else {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                collectNames(entry.getValue(), names);
            }
        }
    }

    /**
     * Regions by number of cases (most first) with their counts, then the outbreak sites; places
     * go by their region codes; distance is from the account's last location when known.
     */
    private JsonObject ncovList(Account account) {
        JsonArray list = new JsonArray();
        for (SampleData.Region region : data.regions) {
            list.add(ncovBean(account, region.name(), region, region.latitude, region.longitude, false, false));
        }
        for (SampleData.Site site : data.sites) {
            list.add(ncovBean(account, site.name, site.region, site.latitude, site.longitude, site.isolation, site.medical));
        }
        JsonObject answer = ok();
        answer.add("ncov_list", list);
        return answer;
    }

    private static JsonObject ncovBean(Account account, String name, SampleData.Region region, double la, double lo, boolean isolation,
                                       boolean medical) {
        JsonObject bean = new JsonObject();
        bean.addProperty("name", name);
        bean.addProperty("country", region.codes[0]);
        bean.addProperty("state", region.codes[1]);
        bean.addProperty("city", region.codes[2]);
        bean.addProperty("latitude", la);
        bean.addProperty("longitude", lo);
        if (!isolation && !medical) {
            bean.addProperty("diagnosis", region.diagnosis);
            bean.addProperty("death", region.death);
            bean.addProperty("cure", region.cure);
        }
        bean.addProperty("distance", account == null || account.location == null ? 0
                : SampleData.meters(dbl(account.location, "la", 0), dbl(account.location, "lo", 0), la, lo));
        bean.addProperty("isolation", isolation);
        bean.addProperty("medical", medical);
        return bean;
    }

    // ---------------------------------------------------------------- messages

    synchronized long lastHeartbeat(String accountId) {
        return accounts.get(accountId).lastHeartbeat;
    }

    synchronized void setClockOffset(long millis) {
        clockOffset = millis;
    }

    private void message(String accountId, int type, long createTime, JsonObject content) {
        messages.add(new Message(newId("msg"), accountId, type, createTime, content));
    }

    private int unread(Account account) {
        int count = 0;
        for (Message message : messages) {
            if (message.accountId.equals(account.id) && !message.read) {
                count++;
            }
        }
        return count;
    }

    /**
     * Newest first, MSG_PAGE at a time, older than msg_create_time unless that is 0.
     */
    private JsonObject messageList(Account account, JsonObject p) {
        long before = lng(p, "msg_create_time", 0);
        List<Message> mine = new ArrayList<>();
        for (Message message : messages) {
            if (message.accountId.equals(account.id) && (before == 0 || message.createTime < before)) {
                mine.add(message);
            }
        }
        mine.sort((a, b) -> Long.compare(b.createTime, a.createTime));
        JsonArray list = new JsonArray();
        for (Message message : mine.subList(0, Math.min(MSG_PAGE, mine.size()))) {
            JsonObject bean = new JsonObject();
            bean.addProperty("messageId", message.id);
            bean.addProperty("messageType", message.type);
            bean.addProperty("createTime", message.createTime);
            bean.addProperty("messageContent", message.content.toString());
            list.add(bean);
        }
        JsonObject answer = ok();
        answer.add("msg_list", list);
        return answer;
    }

    private JsonObject markRead(Account account, JsonObject p) {
        Set<String> ids = new HashSet<>();
        for (JsonElement id : arr(p, "msg_id")) {
            ids.add(id.getAsString());
        }
        for (Message message : messages) {
            if (message.accountId.equals(account.id) && ids.contains(message.id)) {
                message.read = true;
            }
        }
        JsonObject answer = ok();
        answer.addProperty("unread_message_num", unread(account));
        return answer;
    }

    // ---------------------------------------------------------------- greetings and SOS

    private JsonObject content(JsonObject people) {
        JsonObject content = new JsonObject();
        content.add("people", people);
        return content;
    }

    /**
     * One greeting update. Types 0 (send), 1 (confirm safe) and 2 (cancel) come from the
     * guardian; 3 (reply "I am safe"), 4 ("I am safe" unasked, which also ends an SOS) and 5 (set
     * the automatic reminder) from the cared-for person.
     */
    private JsonObject greeting(Account account, int type, JsonObject model, long now) {
        if (model == null) {
            return error(-1, "no sf_peaceful_greeting");
        }
        Relation relation = relation(str(model, "guardianId"), str(model, "careForId"));
        if (relation == null) {
            return error(-7, "not related");
        }
        boolean byGuardian = type >= 0 && type <= 2;
        if (!account.id.equals(byGuardian ? relation.guardianId : relation.caredForId)) {
            return error(-7, "not your greeting");
        }
        JsonObject g = relation.greeting;
        switch (type) {
            case 0:
                long confirm = lng(model, "confirmTs", 0);
                g.addProperty("replyStatus", PG_WAITING);
                g.addProperty("startTs", now);
                g.addProperty("confirmTs", confirm > now ? confirm : now + DEFAULT_CONFIRM_WAIT);
                g.addProperty("autoRemindTs", lng(model, "autoRemindTs", 0));
                g.addProperty("noDisturbTimeStartTs", lng(model, "noDisturbTimeStartTs", 0));
                g.addProperty("noDisturbEndTs", lng(model, "noDisturbEndTs", 0));
                g.addProperty("securityIncident", str(model, "securityIncident"));
                relation.reminders = 0;
                message(relation.caredForId, MSG_GUARDIAN_SAY_HI, now, content(peopleBean(relation, false)));
                break;
            case 1:
                g.addProperty("replyStatus", PG_SAFE);
                g.addProperty("replyTimeTs", now);
                g.add("securityIncident", JsonNull.INSTANCE);
                break;
            case 2:
                g.addProperty("replyStatus", PG_NONE);
                g.add("securityIncident", JsonNull.INSTANCE);
                break;
            case 3:
                g.addProperty("replyStatus", PG_SAFE);
                g.addProperty("replyTimeTs", now);
                message(relation.guardianId, MSG_CARE_FOR_REPLY, now, content(peopleBean(relation, true)));
                break;
            case 4:
                g.addProperty("replyStatus", PG_SAFE);
                g.addProperty("replyTimeTs", now);
                g.addProperty("securityIncident", str(model, "securityIncident"));
                message(relation.guardianId, MSG_CARE_FOR_SAY_HI, now, content(peopleBean(relation, true)));
                endSos(account, now);
                break;
            case 5:
                g.addProperty("autoRemindSayHiTs", lng(model, "autoRemindSayHiTs", 0));
                relation.lastAutoRemind = now;
                break;
            default:
                return error(-1, "unknown greeting type " + type);
        }
        JsonObject answer = ok();
        answer.add("sf_peaceful_greeting", g.deepCopy());
        return answer;
    }

    private JsonObject greetingAll(Account account, JsonArray list, long now) {
        JsonObject answer = ok();
        for (JsonElement e : list) {
            answer = greeting(account, 4, e.getAsJsonObject(), now);
            if (integer(answer, "status_code", 0) != 0) {
                return answer;
            }
        }
        return answer;
    }

    private JsonObject sos(Account account, JsonObject p, long now) {
        int status = integer(p, "status", -1);
        if (status == 1) {
            account.sosStatus = 1;
            account.sosStartTime = now;
            JsonObject location = obj(p, "location");
            account.sosLocation = location == null ? null : location.deepCopy();
            if (location != null) {
                account.location = location.deepCopy();
            }
            JsonObject own = new JsonObject();
            own.add("sos", sosBean(account, true));
            message(account.id, MSG_SOS_SEND, now, own);
            for (Relation relation : relations) {
                if (relation.caredForId.equals(account.id)) {
                    message(relation.guardianId, MSG_SOS_RECEIVER, now, content(peopleBean(relation, true)));
                }
            }
        } else if (status == 0) {
            endSos(account, now);
        } else {
            return error(-1, "unknown SOS status " + status);
        }
        JsonObject answer = ok();
        answer.add("sos", sosBean(account, true));
        return answer;
    }

    private void endSos(Account account, long now) {
        if (account.sosStatus != 1) {
            return;
        }
        account.sosStatus = 0;
        account.sosLocation = null;
        for (Relation relation : relations) {
            if (relation.caredForId.equals(account.id)) {
                message(relation.guardianId, MSG_SOS_CANCEL, now, content(peopleBean(relation, true)));
            }
        }
    }

    /**
     * Time-driven greeting work, done whenever a request comes in: reminders every autoRemindTs
     * while a greeting waits (none in the quiet hours; the last one before the deadline is the
     * "last" reminder), the timeout at confirmTs, and the cared-for person's own reminder every
     * autoRemindSayHiTs.
     */
    private void runTimers(long now) {
        for (Relation relation : relations) {
            JsonObject g = relation.greeting;
            if (integer(g, "replyStatus", PG_NONE) == PG_WAITING) {
                long start = lng(g, "startTs", now);
                long confirm = lng(g, "confirmTs", Long.MAX_VALUE);
                long every = lng(g, "autoRemindTs", 0);
                while (every > 0) {
                    long t = start + (relation.reminders + 1) * every;
                    if (t > now || t >= confirm) {
                        break;
                    }
                    relation.reminders++;
                    if (!quiet(g, t)) {
                        int type = t + every >= confirm ? MSG_LAST_SAY_HI : MSG_SAY_HI_REPEAT;
                        message(relation.caredForId, type, t, content(peopleBean(relation, false)));
                    }
                }
                if (now >= confirm) {
                    g.addProperty("replyStatus", PG_TIMEOUT);
                    JsonObject toGuardian = content(peopleBean(relation, true));
                    Account person = accounts.get(relation.caredForId);
                    if ((relation.permission & P_LOCATION_LOST) != 0 && person.location != null) {
                        toGuardian.add("cared_for_location", person.location.deepCopy());
                    }
                    message(relation.guardianId, MSG_TIMEOUT_SAY_HI, confirm, toGuardian);
                    message(relation.caredForId, MSG_TIMEOUT_GUARDIAN_SAY_HI, confirm, content(peopleBean(relation, false)));
                }
            }
            long interval = lng(g, "autoRemindSayHiTs", 0);
            if (interval > 0) {
                long last = Math.max(Math.max(relation.lastAutoRemind, relation.created), lng(g, "replyTimeTs", 0));
                if (now - last >= interval) {
                    relation.lastAutoRemind = now;
                    message(relation.caredForId, MSG_REMIND_ME_SEND_HI, now, content(peopleBean(relation, false)));
                }
            }
        }
    }

    /**
     * Whether a time falls in the daily quiet hours set with the greeting.
     */
    private static boolean quiet(JsonObject greeting, long t) {
        long start = lng(greeting, "noDisturbTimeStartTs", 0);
        long end = lng(greeting, "noDisturbEndTs", 0);
        if (start == 0 || end <= start) {
            return false;
        }
        long offset = ((t - start) % DAY + DAY) % DAY;
        return offset < Math.min(end - start, DAY);
    }

    // ---------------------------------------------------------------- emergency contacts and fake call

    private Account contactOwner(Account account, String ownerId, boolean update) {
        Account owner = ownerId == null ? account : accounts.get(ownerId);
        if (owner == null || owner == account) {
            return owner;
        }
        if (relation(account.id, owner.id) != null) {
            return owner;
        }
        return !update && relation(owner.id, account.id) != null ? owner : null;
    }

    private JsonObject emergencyQuery(Account account, JsonObject p) {
        Account owner = contactOwner(account, str(p, "ownerAccountId"), false);
        if (owner == null) {
            return error(-7, "not related");
        }
        JsonObject answer = ok();
        answer.add("emergency_contact_list", owner.emergencyContacts == null ? null : owner.emergencyContacts.deepCopy());
        return answer;
    }

    private JsonObject emergencyUpdate(Account account, JsonObject p) {
        Account owner = contactOwner(account, str(p, "ownerAccountId"), true);
        if (owner == null) {
            return error(-7, "not cared for by you");
        }
        JsonArray contacts = new JsonArray();
        for (JsonElement e : arr(p, "emergency_contact_list")) {
            JsonObject contact = e.getAsJsonObject().deepCopy();
            if (str(contact, "id") == null) {
                contact.addProperty("id", newId("contact"));
            }
            contacts.add(contact);
        }
        owner.emergencyContacts = contacts;
        JsonObject answer = ok();
        answer.add("emergency_contact_list", contacts.deepCopy());
        return answer;
    }

    private JsonObject fakeCallAnswer(Account account) {
        JsonObject answer = ok();
        answer.add("fakecall", account.fakecall == null ? JsonNull.INSTANCE : account.fakecall.deepCopy());
        return answer;
    }

    /**
     * Stores the fake call settings; a caller's picture sent as Base64 is kept and served, one
     * sent as null keeps the picture stored for that caller.
     */
    private JsonObject fakeCallUpdate(Account account, JsonObject p, long now) {
        JsonObject sent = obj(p, "fakecall");
        if (sent == null) {
            return error(-1, "no fakecall");
        }
        Map<String, String> oldPictures = new HashMap<>();
        if (account.fakecall != null) {
            for (JsonElement e : arr(account.fakecall, "contact_list")) {
                oldPictures.put(str(e.getAsJsonObject(), "id"), str(e.getAsJsonObject(), "image_url"));
            }
        }
        JsonObject fakecall = sent.deepCopy();
        JsonArray contacts = new JsonArray();
        for (JsonElement e : arr(sent, "contact_list")) {
            JsonObject contact = e.getAsJsonObject().deepCopy();
            if (str(contact, "id") == null) {
                contact.addProperty("id", newId("caller"));
            }
            if (lng(contact, "create_time", 0) == 0) {
                contact.addProperty("create_time", now);
            }
            String image = str(contact, "image");
            contact.remove("image");
            contact.addProperty("image_url", image != null ? storeImage(image) : oldPictures.get(str(contact, "id")));
            contacts.add(contact);
        }
        fakecall.add("contact_list", contacts);
        account.fakecall = fakecall;
        return fakeCallAnswer(account);
    }

    // ---------------------------------------------------------------- objects (tags, cars) and sharing

    private static boolean owns(Account account, SfObject object) {
        return account != null && account.id.equals(object.ownerId);
    }

    private static boolean canSee(Account account, SfObject object) {
        return owns(account, object) || (account != null && object.shared.contains(account.id));
    }

    private static List<String> macs(JsonArray devices) {
        List<String> macs = new ArrayList<>();
        for (JsonElement device : devices) {
            String mac = str(device.getAsJsonObject(), "mac_addr");
            if (mac != null) {
                macs.add(mac);
            }
        }
        return macs;
    }

    private SfObject objectWithDevice(String mac) {
        for (SfObject object : objects.values()) {
            if (macs(object.devices).contains(mac)) {
                return object;
            }
        }
        return null;
    }

    /**
     * NaInfoListBean of the first device (or the object id itself) that another account holds,
     * or null when the account may take the object as sent.
     */
    private JsonObject heldElsewhere(Account account, String objectId, JsonArray devices) {
        SfObject same = objects.get(objectId);
        if (same != null && !owns(account, same)) {
            List<String> macs = macs(same.devices);
            return naInfo(macs.isEmpty() ? objectId : macs.get(0), accounts.get(same.ownerId));
        }
        for (String mac : macs(devices)) {
            SfObject holder = objectWithDevice(mac);
            if (holder != null && !owns(account, holder)) {
                return naInfo(mac, accounts.get(holder.ownerId));
            }
        }
        return null;
    }

    private JsonObject naInfo(String mac, Account account) {
        JsonObject info = new JsonObject();
        info.addProperty("mac_addr", mac);
        info.add("account", accountBean(account, false));
        return info;
    }

    private SfObject createObject(Account account, JsonObject upload, long now) {
        SfObject object = new SfObject(str(upload, "id"), account.id);
        object.created = now;
        objects.put(object.id, object);
        applyUpload(account, object, upload, now);
        return object;
    }

    /**
     * Takes over what an upload (UploadSfObjectBean) carries: everything from the owner, the
     * location and battery from a sharee. A picture sent as Base64 replaces the stored one, an
     * empty one removes it, none keeps it.
     */
    private void applyUpload(Account account, SfObject object, JsonObject upload, long now) {
        boolean owner = owns(account, object);
        String[] ownerKeys = {"name", "type", "extended_attr", "history_data", "leashed_stage", "is_lost", "park_expiry_time"};
        if (owner) {
            for (String key : ownerKeys) {
                JsonElement value = upload.get(key);
                if (value != null && !value.isJsonNull()) {
                    object.data.add(key, value.deepCopy());
                }
            }
            if (upload.has("deviceinfolist") && upload.get("deviceinfolist").isJsonArray()) {
                object.devices = arr(upload, "deviceinfolist").deepCopy();
            }
            String image = str(upload, "image");
            if (image != null) {
                object.imageUrl = image.isEmpty() ? null : storeImage(image);
                object.imageTimestamp = now;
            }
            String image2 = str(upload, "image2");
            if (image2 != null) {
                object.image2Url = image2.isEmpty() ? null : storeImage(image2);
                object.image2Timestamp = now;
            }
            if (!bool(object.data, "is_lost", false)) {
                object.found = false;
            }
        }
        if (upload.has("battery_level") && !upload.get("battery_level").isJsonNull()) {
            object.data.add("battery_level", upload.get("battery_level").deepCopy());
        }
        JsonObject location = obj(upload, "last_location");
        if (location != null) {
            setObjectLocation(object, location, now);
            setLastConnect(account, object, upload);
        }
        object.timestamp = now;
    }

    /**
     * The phone that sent an upload's last_location (account and client_id) is the last to have
     * connected the object, with the status that location carries.
     */
    private void setLastConnect(Account account, SfObject object, JsonObject upload) {
        JsonObject connect = new JsonObject();
        connect.add("account_info", accountBean(account, false));
        connect.addProperty("status", integer(obj(upload, "last_location"), "status", 0));
        connect.addProperty("client_id", str(upload, "client_id"));
        object.lastConnect = connect;
    }

    private static void setObjectLocation(SfObject object, JsonObject location, long now) {
        JsonObject copy = location.deepCopy();
        if (lng(copy, "timestamp", 0) == 0) {
            copy.addProperty("timestamp", now);
        }
        object.data.add("last_location", copy);
        if (object.recordStatus == 1) {
            object.history.add(historyPoint(copy));
        }
        object.timestamp = now;
    }

    /**
     * SfObjectListBean of an object as an account sees it, with the action the client applies.
     */
    private JsonObject objectBean(Account account, SfObject object, String action) {
        JsonObject bean = new JsonObject();
        bean.addProperty("id", object.id);
        bean.addProperty("action", action);
        bean.addProperty("type", integer(object.data, "type", 0));
        bean.addProperty("timestamp", object.timestamp);
        bean.addProperty("image_timestamp", object.imageTimestamp);
        bean.addProperty("image2_timestamp", object.image2Timestamp);
        bean.addProperty("created_time", object.created);
        bean.addProperty("leashed_stage", integer(object.data, "leashed_stage", 0));
        bean.addProperty("is_lost", bool(object.data, "is_lost", false));
        bean.addProperty("is_found", object.found && owns(account, object));
        bean.addProperty("name", str(object.data, "name"));
        bean.addProperty("park_expiry_time", lng(object.data, "park_expiry_time", 0));
        bean.addProperty("battery_level", integer(object.data, "battery_level", 0));
        bean.addProperty("is_shared", account != null && object.shared.contains(account.id) ? 1 : 0);
        bean.addProperty("image_url", object.imageUrl);
        bean.addProperty("image2_url", object.image2Url);
        bean.addProperty("history_data", str(object.data, "history_data"));
        bean.addProperty("extended_attr", str(object.data, "extended_attr"));
        if (object.data.has("last_location")) {
            bean.add("last_location", object.data.get("last_location").deepCopy());
        }
        if (object.lastConnect != null) {
            bean.add("last_connect_info", object.lastConnect.deepCopy());
        }
        bean.add("deviceinfolist", object.devices.deepCopy());
        bean.addProperty("obj_location_record_status", object.recordStatus);
        JsonArray owners = new JsonArray();
        JsonArray ownerIds = new JsonArray();
        Account owner = accounts.get(object.ownerId);
        owners.add(accountBean(owner, false));
        ownerIds.add(owner.id);
        JsonArray sharees = new JsonArray();
        JsonArray shareeIds = new JsonArray();
        for (String id : object.shared) {
            sharees.add(accountBean(accounts.get(id), false));
            shareeIds.add(id);
        }
        bean.add("owner_user_list", owners);
        bean.add("owner_user_id_list", ownerIds);
        bean.add("shared_user_list", sharees);
        bean.add("shared_user_id_list", shareeIds);
        return bean;
    }

    private static JsonObject bareObject(String id, String action) {
        JsonObject bean = new JsonObject();
        bean.addProperty("id", id);
        bean.addProperty("action", action);
        bean.add("deviceinfolist", new JsonArray());
        return bean;
    }

    /**
     * Login and sync. Dirty objects are taken over first; then each local object gets the action
     * that brings client and server together (delete, update_all, upload, update_image,
     * upload_image, update_image2, upload_image2, no_change), and each object the account has but
     * the client lacks comes as add (or server_add_obj / server_add_device after a transfer). A
     * request without account holds nothing: objects the server knows are deleted on the client.
     */
    private JsonObject syncAnswer(Account account, JsonObject p, boolean login, long now) {
        Set<String> taken = new HashSet<>();
        if (account != null) {
            for (JsonElement e : arr(p, "dirty_sf_obj_list")) {
                JsonObject upload = e.getAsJsonObject();
                String id = str(upload, "id");
                SfObject object = objects.get(id);
                if (object == null && heldElsewhere(account, id, arr(upload, "deviceinfolist")) == null) {
                    createObject(account, upload, now);
                    taken.add(id);
                } else if (object != null && canSee(account, object)) {
                    applyUpload(account, object, upload, now);
                    taken.add(id);
                }
            }
        }
        JsonArray list = new JsonArray();
        Set<String> listed = new HashSet<>();
        for (JsonElement e : arr(p, "local_sf_obj_list")) {
            JsonObject local = e.getAsJsonObject();
            String id = str(local, "id");
            listed.add(id);
            SfObject object = objects.get(id);
            if (account == null) {
                list.add(object == null ? bareObject(id, "no_change") : objectBean(null, object, "delete"));
                continue;
            }
            if (object == null || !canSee(account, object)) {
                list.add(object == null ? bareObject(id, "delete") : objectBean(account, object, "delete"));
                continue;
            }
            list.add(objectBean(account, object, syncAction(account, object, local, taken.contains(id))));
            account.serverAdds.remove(id);
            if (owns(account, object)) {
                object.found = false;
            }
        }
        if (account != null) {
            for (SfObject object : objects.values()) {
                if (canSee(account, object) && !listed.contains(object.id)) {
                    String action = account.serverAdds.remove(object.id);
                    list.add(objectBean(account, object, action != null ? action : "add"));
                }
            }
        }
        JsonObject answer = ok();
        answer.add("sf_obj_list", list);
        if (account == null) {
            return answer;
        }
        answer.add("curr_account", accountBean(account, true));
        Map<String, JsonObject> related = new LinkedHashMap<>();
        for (SfObject object : objects.values()) {
            if (canSee(account, object)) {
                for (String id : object.shared) {
                    related.put(id, null);
                }
                related.put(object.ownerId, null);
            }
        }
        related.remove(account.id);
        JsonArray accountList = new JsonArray();
        for (String id : related.keySet()) {
            accountList.add(accountBean(accounts.get(id), false));
        }
        answer.add("account_list", accountList);
        if (account.settings != null) {
            answer.add("account_settings", account.settings.deepCopy());
        }
        answer.add("drive_settings", account.driveSettings.deepCopy());
        JsonObject alexa = new JsonObject();
        alexa.addProperty("bound", account.alexaBound);
        answer.add("alexa_settings", alexa);
        if (!login) {
            JsonArray applies = new JsonArray();
            for (NaApply apply : naApplies) {
                if (apply.ownerId.equals(account.id)) {
                    applies.add(naInfo(apply.mac, accounts.get(apply.applicantId)));
                }
            }
            answer.add("sf_na_info_list", applies);
        }
        return answer;
    }

    private static String syncAction(Account account, SfObject object, JsonObject local, boolean taken) {
        long timestamp = lng(local, "timestamp", 0);
        if (taken || object.timestamp > timestamp) {
            return "update_all";
        }
        if (object.timestamp < timestamp) {
            return "upload";
        }
        long imageTimestamp = lng(local, "image_timestamp", 0);
        if (object.imageTimestamp > imageTimestamp) {
            return "update_image";
        }
        if (object.imageTimestamp < imageTimestamp) {
            return "upload_image";
        }
        if (owns(account, object) && local.has("image2_timestamp") && !local.get("image2_timestamp").isJsonNull()) {
            long image2Timestamp = lng(local, "image2_timestamp", 0);
            if (object.image2Timestamp > image2Timestamp) {
                return "update_image2";
            }
            if (object.image2Timestamp < image2Timestamp) {
                return "upload_image2";
            }
        }
        return "no_change";
    }

    private JsonObject addObjects(Account account, JsonObject p, long now) {
        JsonArray list = new JsonArray();
        for (JsonElement e : arr(p, "sf_obj_list")) {
            JsonObject upload = e.getAsJsonObject();
            String id = str(upload, "id");
            JsonObject held = heldElsewhere(account, id, arr(upload, "deviceinfolist"));
            if (held != null) {
                JsonObject answer = error(-11, "device bound to another account");
                answer.add("na_info", held);
                return answer;
            }
            SfObject object = objects.get(id);
            if (object == null) {
                object = createObject(account, upload, now);
            } else {
                applyUpload(account, object, upload, now);
            }
            list.add(objectBean(account, object, "add"));
        }
        if (list.size() == 0) {
            return error(-1, "no sf_obj_list");
        }
        JsonObject answer = ok();
        answer.add("sf_obj_list", list);
        return answer;
    }

    private JsonObject updateObjects(Account account, JsonObject p, long now) {
        JsonArray list = new JsonArray();
        for (JsonElement e : arr(p, "sf_obj_list")) {
            JsonObject upload = e.getAsJsonObject();
            String id = str(upload, "id");
            SfObject object = objects.get(id);
            if (object == null && heldElsewhere(account, id, arr(upload, "deviceinfolist")) == null) {
                object = createObject(account, upload, now);
            } else if (object != null && canSee(account, object)) {
                applyUpload(account, object, upload, now);
            } else {
                list.add(object == null ? bareObject(id, "delete") : objectBean(account, object, "delete"));
                continue;
            }
            list.add(objectBean(account, object, "update_all"));
        }
        JsonObject answer = ok();
        answer.add("sf_obj_list", list);
        return answer;
    }

    /**
     * The owner deletes the object for everyone; a sharee only drops its share.
     */
    private JsonObject deleteObjects(Account account, JsonObject p, long now) {
        JsonArray done = new JsonArray();
        for (JsonElement e : arr(p, "sf_obj_id_list")) {
            String id = e.getAsString();
            SfObject object = objects.get(id);
            if (object == null) {
                continue;
            }
            if (owns(account, object)) {
                objects.remove(id);
                naApplies.removeIf(apply -> macs(object.devices).contains(apply.mac));
                done.add(id);
            } else if (object.shared.remove(account.id)) {
                object.timestamp = now;
                done.add(id);
            }
        }
        JsonObject answer = ok();
        answer.add("sf_obj_success_id_list", done);
        return answer;
    }

    private JsonObject queryObjects(Account account, JsonObject p) {
        JsonArray list = new JsonArray();
        for (JsonElement e : arr(p, "sf_obj_id_list")) {
            SfObject object = objects.get(e.getAsString());
            if (object != null && canSee(account, object)) {
                list.add(objectBean(account, object, "query"));
            }
        }
        JsonObject answer = ok();
        answer.add("sf_obj_list", list);
        return answer;
    }

    private JsonObject setObjectLocations(Account account, JsonObject p, long now) {
        for (JsonElement e : arr(p, "sf_obj_list")) {
            JsonObject item = e.getAsJsonObject();
            SfObject object = objects.get(str(item, "id"));
            JsonObject location = obj(item, "last_location");
            if (object != null && location != null && canSee(account, object)) {
                setObjectLocation(object, location, now);
                setLastConnect(account, object, item);
            }
        }
        return ok();
    }

    /**
     * Crowd finding: a phone reports where it sees devices. Lost objects of other accounts are
     * marked found at that place; the reporter's own objects just move.
     */
    private JsonObject batchUpdateLocation(Account account, JsonObject p, long now) {
        JsonObject location = obj(p, "location");
        if (location == null) {
            return error(-1, "no location");
        }
        for (JsonElement e : arr(p, "mac_addr_list")) {
            SfObject object = objectWithDevice(e.getAsString());
            if (object == null) {
                continue;
            }
            if (canSee(account, object)) {
                setObjectLocation(object, location, now);
            } else if (bool(object.data, "is_lost", false)) {
                setObjectLocation(object, location, now);
                object.found = true;
            }
        }
        return ok();
    }

    private SfObject visibleObject(Account account, String id) {
        SfObject object = id == null ? null : objects.get(id);
        return object != null && canSee(account, object) ? object : null;
    }

    private JsonObject objectHistory(Account account, JsonObject p) {
        SfObject object = visibleObject(account, str(p, "id"));
        if (object == null) {
            return error(-7, "not your object");
        }
        return history(object.history, lng(p, "from", 0), lng(p, "to", Long.MAX_VALUE));
    }

    private JsonObject deleteObjectHistory(Account account, JsonObject p) {
        SfObject object = visibleObject(account, str(p, "obj_id"));
        if (object == null || !owns(account, object)) {
            return error(-7, "not your object");
        }
        object.history.clear();
        return ok();
    }

    private JsonObject updateObjectRecordStatus(Account account, JsonObject p) {
        SfObject object = visibleObject(account, str(p, "obj_id"));
        if (object == null || !owns(account, object)) {
            return error(-7, "not your object");
        }
        object.recordStatus = integer(p, "obj_location_record_status", object.recordStatus);
        if (integer(p, "del_location_history", 0) == 1) {
            object.history.clear();
        }
        if (integer(p, "del_drive_history", 0) == 1) {
            drives.values().removeIf(drive -> object.id.equals(str(drive.record, "objectId")));
        }
        return ok();
    }

    /**
     * A share code has eight digits: the app's link into the app carries an eight-character code.
     */
    private JsonObject shareCreate(Account account, JsonObject p, long now) {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : arr(p, "sf_obj_id_list")) {
            SfObject object = objects.get(e.getAsString());
            if (object == null || !owns(account, object)) {
                return error(-7, "not your object");
            }
            ids.add(object.id);
        }
        if (ids.isEmpty()) {
            return error(-1, "no sf_obj_id_list");
        }
        String code;
        do {
            code = String.format(Locale.ROOT, "%08d", random.nextInt(100000000));
        } while (invites.containsKey(code) || shares.containsKey(code));
        shares.put(code, new Share(account.id, ids, now + CODE_LIFETIME));
        JsonObject answer = ok();
        answer.addProperty("verification_code", code);
        return answer;
    }

    private JsonObject shareExecute(Account account, JsonObject p, long now) {
        Share share = shares.get(str(p, "verification_code"));
        if (share == null || share.expires < now) {
            return error(-10, "share code expired");
        }
        List<SfObject> shared = new ArrayList<>();
        for (String id : share.objectIds) {
            SfObject object = objects.get(id);
            if (object == null) {
                continue;
            }
            if (canSee(account, object)) {
                JsonObject answer = error(-20, "object already yours");
                answer.addProperty("object_name", str(object.data, "name"));
                return answer;
            }
            shared.add(object);
        }
        JsonArray list = new JsonArray();
        for (SfObject object : shared) {
            object.shared.add(account.id);
            object.timestamp = now;
            list.add(objectBean(account, object, "add"));
        }
        JsonObject answer = ok();
        answer.add("sf_obj_list", list);
        if (!shared.isEmpty()) {
            answer.addProperty("object_name", str(shared.get(0).data, "name"));
        }
        return answer;
    }

    /**
     * Ends sharing with the listed accounts: the owner may remove anyone, a sharee itself.
     */
    private JsonObject shareDelete(Account account, JsonObject p, long now) {
        SfObject object = visibleObject(account, str(p, "obj_id"));
        if (object == null) {
            return error(-7, "not your object");
        }
        JsonArray done = new JsonArray();
        for (JsonElement e : arr(p, "account_id_list")) {
            String id = e.getAsString();
            if ((owns(account, object) || id.equals(account.id)) && object.shared.remove(id)) {
                done.add(id);
            }
        }
        object.timestamp = now;
        JsonObject answer = ok();
        answer.add("account_success_id_list", done);
        return answer;
    }

    /**
     * Binds the device in "devices" to the object in local_sf_obj (made when new), unless
     * another account holds the device.
     */
    private JsonObject deviceAdd(Account account, JsonObject p, long now) {
        JsonObject local = obj(p, "local_sf_obj");
        JsonArray devices = arr(p, "devices");
        if (local == null || devices.size() == 0) {
            return error(-1, "no device");
        }
        JsonObject held = heldElsewhere(account, str(local, "id"), devices);
        if (held != null) {
            JsonObject answer = error(-11, "device bound to another account");
            answer.add("na_info", held);
            return answer;
        }
        SfObject object = objects.get(str(local, "id"));
        if (object == null) {
            object = createObject(account, local, now);
        } else {
            applyUpload(account, object, local, now);
        }
        JsonArray done = new JsonArray();
        for (JsonElement device : devices) {
            String mac = str(device.getAsJsonObject(), "mac_addr");
            if (!macs(object.devices).contains(mac)) {
                object.devices.add(device.deepCopy());
            }
            done.add(mac);
        }
        object.timestamp = now;
        JsonObject answer = ok();
        answer.add("sf_obj", objectBean(account, object, "update_all"));
        answer.add("sf_device_success_id_list", done);
        return answer;
    }

    private JsonObject deviceDelete(Account account, JsonObject p, long now) {
        JsonObject local = obj(p, "local_sf_obj");
        SfObject object = local == null ? null : objects.get(str(local, "id"));
        if (object == null || !owns(account, object)) {
            return error(-7, "not your object");
        }
        JsonArray done = new JsonArray();
        for (String mac : macs(arr(p, "devices"))) {
            for (Iterator<JsonElement> it = object.devices.iterator(); it.hasNext(); ) {
                if (mac.equals(str(it.next().getAsJsonObject(), "mac_addr"))) {
                    it.remove();
                    done.add(mac);
                }
            }
        }
        object.timestamp = now;
        JsonObject answer = ok();
        answer.add("sf_obj", objectBean(account, object, "update_all"));
        answer.add("sf_device_success_id_list", done);
        return answer;
    }

    /**
     * Devices the phone found: attachable 0 with the holder when another account holds one.
     */
    private JsonObject scanQuery(Account account, JsonObject p) {
        JsonArray list = new JsonArray();
        for (JsonElement e : arr(p, "sf_obj_mac_addr_list")) {
            String mac = e.getAsString();
            SfObject holder = objectWithDevice(mac);
            JsonObject model = new JsonObject();
            model.addProperty("mac_addr", mac);
            boolean free = holder == null || owns(account, holder);
            model.addProperty("attachable", free ? 1 : 0);
            if (!free) {
                model.add("account", accountBean(accounts.get(holder.ownerId), false));
            }
            list.add(model);
        }
        JsonObject answer = ok();
        answer.add("sf_obj_list", list);
        return answer;
    }

    /**
     * Asks the holder of a device to hand it over; the holder sees it in its next sync.
     */
    private JsonObject naAdd(Account account, JsonObject p) {
        String mac = str(p, "mac_addr");
        SfObject holder = mac == null ? null : objectWithDevice(mac);
        if (holder == null || !holder.ownerId.equals(str(p, "origin_account_id")) || owns(account, holder)) {
            return error(-1, "device not held by that account");
        }
        naApplies.removeIf(apply -> apply.mac.equals(mac) && apply.applicantId.equals(account.id));
        JsonObject local = obj(p, "local_sf_obj");
        naApplies.add(new NaApply(mac, account.id, holder.ownerId, local == null ? null : local.deepCopy()));
        return ok();
    }

    /**
     * The holder hands the device over: it leaves the holder's object (the object goes too when
     * nothing else is bound to it and it is not a "bp" object), and the applicant's object gets
     * it, announced in the applicant's next sync.
     */
    private JsonObject naTransfer(Account account, JsonObject p, long now) {
        String mac = str(p, "mac_addr");
        NaApply apply = null;
        for (NaApply candidate : naApplies) {
            if (candidate.mac.equals(mac) && candidate.ownerId.equals(account.id)) {
                apply = candidate;
            }
        }
        SfObject holder = mac == null ? null : objectWithDevice(mac);
        if (apply == null || holder == null || !owns(account, holder)) {
            return error(-1, "no request for this device");
        }
        JsonObject device = null;
        for (Iterator<JsonElement> it = holder.devices.iterator(); it.hasNext(); ) {
            JsonObject candidate = it.next().getAsJsonObject();
            if (mac.equals(str(candidate, "mac_addr"))) {
                device = candidate;
                it.remove();
            }
        }
        holder.timestamp = now;
        if (holder.devices.size() == 0 && !holder.id.startsWith("bp_")) {
            objects.remove(holder.id);
        }
        Account applicant = accounts.get(apply.applicantId);
        JsonObject local = apply.localObject != null ? apply.localObject : new JsonObject();
        String id = str(local, "id") != null ? str(local, "id") : newId("be");
        SfObject target = objects.get(id);
        if (target != null && owns(applicant, target)) {
            applicant.serverAdds.put(id, "server_add_device");
        } else {
            JsonObject upload = local.deepCopy();
            upload.addProperty("id", id);
            upload.remove("deviceinfolist");
            if (target != null) {
                objects.remove(id);
            }
            target = createObject(applicant, upload, now);
            applicant.serverAdds.put(id, "server_add_obj");
        }
        target.devices.add(device);
        target.timestamp = now;
        naApplies.removeIf(other -> other.mac.equals(mac));
        return ok();
    }

    private JsonObject naDelete(Account account, JsonObject p) {
        String mac = str(p, "mac_addr");
        naApplies.removeIf(apply -> apply.mac.equals(mac) && (apply.ownerId.equals(account.id) || apply.applicantId.equals(account.id)));
        return ok();
    }

    // ---------------------------------------------------------------- drives

    private List<Drive> drivesOf(Account account, String objectId) {
        List<Drive> list = new ArrayList<>();
        for (Drive drive : drives.values()) {
            if (!drive.deleted && drive.accountId.equals(account.id) && (objectId == null || objectId.equals(str(drive.record, "objectId")))) {
                list.add(drive);
            }
        }
        list.sort((a, b) -> Long.compare(lng(b.record, "createTime", 0), lng(a.record, "createTime", 0)));
        return list;
    }

    private JsonObject driveAdd(Account account, JsonObject p) {
        JsonArray done = new JsonArray();
        for (JsonElement e : arr(p, "local_drive_list")) {
            JsonObject record = e.getAsJsonObject().deepCopy();
            String objectId = str(record, "objectId");
            if (objectId != null && visibleObject(account, objectId) == null) {
                continue;
            }
            if (str(record, "id") == null) {
                record.addProperty("id", newId("drive"));
            }
            Drive existing = drives.get(str(record, "id"));
            if (existing != null && !existing.accountId.equals(account.id)) {
                continue;
            }
            drives.put(str(record, "id"), new Drive(account.id, record));
            done.add(str(record, "id"));
        }
        JsonObject answer = ok();
        answer.add("drive_success_id_list", done);
        return answer;
    }

    private JsonObject driveUpdate(Account account, JsonObject p) {
        for (JsonElement e : arr(p, "local_drive_list")) {
            JsonObject record = e.getAsJsonObject();
            Drive drive = drives.get(str(record, "id"));
            if (drive == null || !drive.accountId.equals(account.id)) {
                return error(-1, "no drive " + str(record, "id"));
            }
            for (Map.Entry<String, JsonElement> entry : record.entrySet()) {
                drive.record.add(entry.getKey(), entry.getValue().deepCopy());
            }
        }
        return ok();
    }

    /**
     * A drive deleted for good is gone; otherwise it is kept out of every answer.
     */
    private JsonObject driveDelete(Account account, JsonObject p) {
        boolean permanent = bool(p, "permanent", false);
        JsonArray done = new JsonArray();
        for (JsonElement e : arr(p, "drive_list")) {
            Drive drive = drives.get(e.getAsString());
            if (drive == null || !drive.accountId.equals(account.id)) {
                continue;
            }
            if (permanent) {
                drives.remove(e.getAsString());
            } else {
                drive.deleted = true;
            }
            done.add(e.getAsString());
        }
        JsonObject answer = ok();
        answer.add("drive_success_id_list", done);
        return answer;
    }

    /**
     * Start and end of the month or year ("year" scope) holding a time, in the server's zone.
     */
    private static long[] period(long t, String scope) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(t);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        if ("year".equals(scope)) {
            calendar.set(Calendar.MONTH, Calendar.JANUARY);
        }
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long start = calendar.getTimeInMillis();
        calendar.add("year".equals(scope) ? Calendar.YEAR : Calendar.MONTH, 1);
        return new long[]{start, calendar.getTimeInMillis()};
    }

    /**
     * A page of drives of the period holding drive_query_timestamp_ms (now when 0), newest first,
     * no later than that time unless it is the period's start, in the given categories.
     */
    private JsonObject driveQuery(Account account, JsonObject p, long now) {
        long t = lng(p, "drive_query_timestamp_ms", 0);
        if (t == 0) {
            t = now;
        }
        long[] period = period(t, str(p, "drive_query_scope"));
        long until = t == period[0] ? period[1] : t + 1;
        Set<Integer> categories = new HashSet<>();
        for (JsonElement c : arr(p, "categories")) {
            categories.add(c.getAsInt());
        }
        JsonArray list = new JsonArray();
        for (Drive drive : drivesOf(account, str(p, "object_id"))) {
            long created = lng(drive.record, "createTime", 0);
            if (created >= period[0] && created < until && (categories.isEmpty() || categories.contains(integer(drive.record, "category", 0)))
                    && list.size() < DRIVE_PAGE) {
                list.add(drive.record.deepCopy());
            }
        }
        JsonObject answer = ok();
        answer.add("sf_drive_list", list);
        return answer;
    }

    /**
     * Drives and metres per category in the period holding drive_query_timestamp_ms (the period
     * of the latest drive when 0), the periods that have drives, and the business fee at the
     * account's rate per metre.
     */
    private JsonObject driveCount(Account account, JsonObject p, long now) {
        String scope = str(p, "drive_query_scope");
        List<Drive> list = drivesOf(account, str(p, "object_id"));
        long t = lng(p, "drive_query_timestamp_ms", 0);
        if (t == 0) {
            t = list.isEmpty() ? now : lng(list.get(0).record, "createTime", now);
        }
        long[] period = period(t, scope);
        int[] count = new int[4];
        int[] meters = new int[4];
        Set<Long> periods = new TreeSet<>();
        long latest = 0;
        for (Drive drive : list) {
            long created = lng(drive.record, "createTime", 0);
            periods.add(period(created, scope)[0]);
            if (created < period[0] || created >= period[1]) {
                continue;
            }
            latest = Math.max(latest, created);
            int category = integer(drive.record, "category", 0);
            if (category >= 0 && category < 4) {
                count[category]++;
                meters[category] += integer(drive.record, "mileage", 0);
            }
        }
        String[] keys = {"unclassified", "business", "personal", "abnormal"};
        JsonObject answer = ok();
        for (int i = 0; i < keys.length; i++) {
            JsonObject bean = new JsonObject();
            bean.addProperty("drives", count[i]);
            bean.addProperty("mileage", meters[i]);
            answer.add(keys[i], bean);
        }
        JsonArray distributions = new JsonArray();
        for (Long start : periods) {
            distributions.add(start);
        }
        answer.add("drive_distributions_timestamps", distributions);
        answer.addProperty("timestamp", latest != 0 ? latest : t);
        answer.addProperty("total_fee", (int) Math.round(meters[1] * dbl(account.driveSettings, "bizRates", 0)));
        return answer;
    }

    private JsonObject driveReport(Account account, JsonObject p, long now) {
        long from = lng(p, "drive_start_timestamp", 0);
        long to = lng(p, "drive_end_timestamp", now);
        Set<Integer> categories = new HashSet<>();
        for (JsonElement c : arr(p, "categories")) {
            categories.add(c.getAsInt());
        }
        JsonArray included = new JsonArray();
        for (Drive drive : drivesOf(account, str(p, "obj_id"))) {
            long created = lng(drive.record, "createTime", 0);
            if (created >= from && created <= to && (categories.isEmpty() || categories.contains(integer(drive.record, "category", 0)))) {
                included.add(str(drive.record, "id"));
            }
        }
        if (included.size() == 0) {
            return error(-10, "no drive in this period");
        }
        if (str(p, "email") == null) {
            return error(-1, "no email");
        }
        JsonObject report = p.deepCopy();
        report.add("drives", included);
        report.addProperty("account_id", account.id);
        report.addProperty("create_time", now);
        reports.add(report);
        return ok();
    }

    private JsonObject driveHistory(Account account, JsonObject p) {
        SfObject object = visibleObject(account, str(p, "obj_id"));
        if (object == null) {
            return error(-7, "not your object");
        }
        long from = lng(p, "from", 0);
        long to = lng(p, "to", Long.MAX_VALUE);
        JsonArray list = new JsonArray();
        Set<Long> days = new TreeSet<>();
        for (Drive drive : drivesOf(account, object.id)) {
            long created = lng(drive.record, "createTime", 0);
            if (created >= from && created <= to) {
                list.add(drive.record.deepCopy());
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(created);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                days.add(calendar.getTimeInMillis());
            }
        }
        JsonArray distributions = new JsonArray();
        for (Long day : days) {
            distributions.add(day);
        }
        JsonObject answer = ok();
        answer.add("sf_drive_list", list);
        answer.add("drive_distributions_timestamps", distributions);
        return answer;
    }

    private JsonObject latestDrive(Account account, JsonObject p) {
        SfObject object = visibleObject(account, str(p, "obj_id"));
        if (object == null) {
            return error(-7, "not your object");
        }
        List<Drive> list = drivesOf(account, object.id);
        JsonObject answer = ok();
        answer.add("last_drive", list.isEmpty() ? JsonNull.INSTANCE : list.get(0).record.deepCopy());
        return answer;
    }

    private JsonObject deleteDriveHistory(Account account, JsonObject p) {
        SfObject object = visibleObject(account, str(p, "obj_id"));
        if (object == null) {
            return error(-7, "not your object");
        }
        drives.values().removeIf(drive -> drive.accountId.equals(account.id) && object.id.equals(str(drive.record, "objectId")));
        return ok();
    }

    // ---------------------------------------------------------------- helpers

    private String newId(String prefix) {
        return prefix + "_" + Long.toString(started, 36) + "_" + (++sequence);
    }

    /**
     * Keeps a Base64 picture and returns the URL it is served at.
     */
    private String storeImage(String base64) {
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            bytes = base64.getBytes(StandardCharsets.UTF_8);
        }
        String name = newId("img") + ".jpg";
        files.put(name, bytes);
        return filesUrl + name;
    }

    static JsonObject ok() {
        JsonObject answer = new JsonObject();
        answer.addProperty("status_code", 0);
        return answer;
    }

    static JsonObject error(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status_code", code);
        answer.addProperty("error_msg", message);
        return answer;
    }

    private static String lower(String s) {
        return s == null ? null : s.toLowerCase(Locale.ROOT);
    }

    private static JsonElement get(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = get(o, key);
        return e == null ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static long lng(JsonObject o, String key, long fallback) {
        JsonElement e = get(o, key);
        return e instanceof JsonPrimitive && ((JsonPrimitive) e).isNumber() ? e.getAsLong() : fallback;
    }

    private static int integer(JsonObject o, String key, int fallback) {
        JsonElement e = get(o, key);
        return e instanceof JsonPrimitive && ((JsonPrimitive) e).isNumber() ? e.getAsInt() : fallback;
    }

    private static double dbl(JsonObject o, String key, double fallback) {
        JsonElement e = get(o, key);
        return e instanceof JsonPrimitive && ((JsonPrimitive) e).isNumber() ? e.getAsDouble() : fallback;
    }

    private static boolean bool(JsonObject o, String key, boolean fallback) {
        JsonElement e = get(o, key);
        return e instanceof JsonPrimitive && ((JsonPrimitive) e).isBoolean() ? e.getAsBoolean() : fallback;
    }

    private static JsonObject obj(JsonObject o, String key) {
        JsonElement e = get(o, key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    private static JsonArray arr(JsonObject o, String key) {
        JsonElement e = get(o, key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }
}

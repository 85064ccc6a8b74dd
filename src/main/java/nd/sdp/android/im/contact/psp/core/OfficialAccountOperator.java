/*
 * Turns calls about official accounts into REST requests against the address in the IMPspBaseUrl
 * setting, and keeps accounts in the contact database as OfficialAccountRecord rows. Each row
 * holds a few query columns plus the whole account as JSON. Every request builds a fresh
 * ClientResource through url(), which throws before any network work when that address is empty.
 * Most service methods pass ResourceException on to the caller, but getAssistant and getAllPsp log
 * it and return null. Database failures inside the try blocks are logged and turned into no
 * effect, null or an empty list.
 */
package nd.sdp.android.im.contact.psp.core;

import android.content.Context;
import android.util.Log;

import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.android.coresdk.common.orm.frame.sqlite.Selector;
import com.nd.android.coresdk.common.orm.frame.sqlite.WhereBuilder;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.restful.Status;


import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import nd.sdp.android.im.contact.group.GroupFactory;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.contact.psp.bean.PspGroupMsgs;
import nd.sdp.android.im.contact.psp.bean.ResultGetPspInfoList;
import nd.sdp.android.im.contact.psp.bean.ResultGetPspSubInfoList;
import nd.sdp.android.im.contact.psp.bean.ResultGetRecommendPspList;
import nd.sdp.android.im.contact.psp.enumConst.OfficialAccountType;
import nd.sdp.android.im.contact.tool.ContactDbUtil;

/**
 * The official accounts of one user: requests to the official account service (host setting
 * "IMPspBaseUrl": accounts under /psps, the user's subscriptions and collections under
 * /users/{uri}, recommendations under /recommend_psps, the assistant at /assistant/psp, group
 * messages under /groups/{gid}/psp_msgs) and the accounts kept in the user's contact database.
 */
public class OfficialAccountOperator {

    private static final String TAG = "OfficialAccountOperator";
    /**
     * Setting name passed to GroupFactory.readUrl for the service's base address; an empty value
     * makes each service request fail in url().
     */
    public static final String KEY_PSP_URL = "IMPspBaseUrl";

    /**
     * Used only to obtain the database through ContactDbUtil in db().
     */
    private final Context mContext;
    /**
     * The user's uri, placed as is into /users/{uri} paths by userPath.
     */
    private final String mUri;

    /**
     * Package-private, so instances come from OAComFactory.getPspOperator or from other code in
     * this package.
     */
    OfficialAccountOperator(Context context, String uri) {
        mContext = context;
        mUri = uri;
    }

    // ----------------------------------------------------------------- service

    public ResultGetPspSubInfoList getSubOfficialAccountList() throws ResourceException {
        // GET {base}/users/{uri}/subscriptions; ClientResourceUtils.stringToObj parses the body
        // string into the subscription list.
        return ClientResourceUtils.stringToObj(new ClientResource(url(userPath("/subscriptions"))).get(),
                ResultGetPspSubInfoList.class);
    }

    public OfficialAccountDetail subscribeOfficialAccount(long pspId) throws ResourceException {
        // Subscribing takes two requests through putToUser: the account is fetched from
        // /psps/{id}, then PUT to /users/{uri}/subscriptions/{id}.
        return putToUser("/subscriptions/", pspId);
    }

    public OfficialAccountDetail unsubscribeOfficialAccount(long pspId) throws ResourceException {
        // DELETE /users/{uri}/subscriptions/{id}; the response body is parsed as an account.
        return ClientResourceUtils.stringToObj(new ClientResource(url(userPath("/subscriptions/" + pspId))).delete(),
                OfficialAccountDetail.class);
    }

    public OfficialAccountDetail collectOfficialAccount(long pspId) throws ResourceException {
        // The same two-step read-then-PUT as subscribing, but into /users/{uri}/collections/{id}.
        return putToUser("/collections/", pspId);
    }

    public OfficialAccountDetail cancelCollectOfficialAccount(long pspId) throws ResourceException {
        return ClientResourceUtils.stringToObj(new ClientResource(url(userPath("/collections/" + pspId))).delete(),
                OfficialAccountDetail.class);
    }

    /** The accounts whose name holds the keyword (case ignored), from startIndex, at most maxCount. */
    public ResultGetPspInfoList searchOfficialAccount(String keyword, int startIndex, int maxCount) throws ResourceException {
        // Filtering happens on the client: every account is downloaded from /psps and matched
        // here, so the work grows with the whole catalogue, not with maxCount.
        List<OfficialAccountDetail> found = new ArrayList<>();
        // A null keyword becomes "", which every name contains, so null matches all accounts;
        // Locale.ROOT keeps lower-casing independent of the device language.
        String lower = keyword == null ? "" : keyword.toLowerCase(Locale.ROOT);
        int skipped = 0;
        for (OfficialAccountDetail detail : readList(url("/psps"))) {
            // An account with no name is treated as named "", so it matches only an empty or null
            // keyword.
            String name = detail.getPsp_name() == null ? "" : detail.getPsp_name().toLowerCase(Locale.ROOT);
            // Because || short-circuits, skipped is incremented only for matching names. Example:
            // startIndex 2 with matches A, B, C, D: A sees 0<2 and B sees 1<2, so both are
            // skipped, while C sees 2 and is kept. A negative startIndex skips nothing.
            if (!name.contains(lower) || skipped++ < startIndex) {
                continue;
            }
            // The check comes after the skip and before adding, so a maxCount of 0 or less returns
            // an empty list. With maxCount 2 in the example, C and D are kept and the loop stops
            // at the next match.
            if (found.size() >= maxCount) {
                break;
            }
            found.add(detail);
        }
        return new ResultGetPspInfoList(found);
    }

    /**
     * index and count go unchecked into the $offset and $limit parameters, so here the server does
     * the paging, unlike in the search.
     */
    public ResultGetRecommendPspList getRecommendPspList(int index, int count) throws ResourceException {
        return ClientResourceUtils.stringToObj(new ClientResource(url("/recommend_psps?$offset=" + index
                + "&$limit=" + count)).get(), ResultGetRecommendPspList.class);
    }

    public PspGroupMsgs getGroupMsgs(long groupId, String lastIntimacyId, long adminUri) throws ResourceException {
        // A null lastIntimacyId is sent as an empty last_intimacy_id parameter.
        ClientResource resource = new ClientResource(url("/groups/" + groupId + "/psp_msgs?last_intimacy_id="
                + (lastIntimacyId == null ? "" : lastIntimacyId) + "&admin_uri=" + adminUri));
        return ClientResourceUtils.stringToObj(resource.get(), PspGroupMsgs.class);
    }

    /** The assistant account, or null when the service has none or cannot be reached. */
    public OfficialAccountDetail getAssistant() {
        try {
            // Catching ResourceException, including the one url() throws for an unset address,
            // means callers see null instead of an exception.
            return ClientResourceUtils.stringToObj(new ClientResource(url("/assistant/psp")).get(), OfficialAccountDetail.class);
        } catch (ResourceException e) {
            Log.w(TAG, "getAssistant failed", e);
            return null;
        }
    }

    /** Every account of the service, or null when it cannot be reached. */
    public List<OfficialAccountDetail> getAllPsp() {
        try {
            // readList already turns a missing page or missing items into an empty list, so null
            // here comes only from a caught ResourceException.
            return readList(url("/psps"));
        } catch (ResourceException e) {
            Log.w(TAG, "getAllPsp failed", e);
            return null;
        }
    }

    private OfficialAccountDetail putToUser(String collection, long pspId) throws ResourceException {
        // The account is read first so its details can go out as the PUT body; if this GET throws,
        // no PUT is made.
        OfficialAccountDetail detail = ClientResourceUtils.stringToObj(
                new ClientResource(url("/psps/" + pspId)).get(), OfficialAccountDetail.class);
        // collection must end with a slash, because pspId is appended directly after it.
        ClientResource resource = new ClientResource(url(userPath(collection + pspId)));
        resource.addField(detail);
        return ClientResourceUtils.stringToObj(resource.put(), OfficialAccountDetail.class);
    }

    private static List<OfficialAccountDetail> readList(String url) throws ResourceException {
        ResultGetPspInfoList page = ClientResourceUtils.stringToObj(new ClientResource(url).get(), ResultGetPspInfoList.class);
        // Falls back to a new empty list when the parsed page or its items are null, so callers
        // can iterate without a check.
        return page == null || page.getItems() == null ? new ArrayList<OfficialAccountDetail>() : page.getItems();
    }

    private String userPath(String path) {
        // path must start with a slash; for example "/subscriptions" gives
        // /users/{uri}/subscriptions.
        return "/users/" + mUri + path;
    }

    private static String url(String path) throws ResourceException {
        // readUrl is called on every request rather than once in the constructor.
        String base = GroupFactory.readUrl(KEY_PSP_URL);
        // An empty base becomes a ResourceException with CONNECTOR_ERROR_UNKNOWN, so callers
        // handle it like a network failure.
        if (base.isEmpty()) {
            throw new ResourceException(Status.CONNECTOR_ERROR_UNKNOWN,
                    "official account service address not set");
        }
        // The path is appended as is, so a base ending in "/" would give a double slash.
        return base + path;
    }

    // ----------------------------------------------------------------- database

    public void dbDeleteAllOfficialAccount() {
        try {
            // Removes every OfficialAccountRecord row; a failure is only logged.
            db().deleteAll(OfficialAccountRecord.class);
        } catch (Exception e) {
            Log.w(TAG, "dbDeleteAllOfficialAccount failed", e);
        }
    }

    public void dbSaveOrUpdateOfficialAccountInfoList(List<OfficialAccountDetail> list) {
        // A null list does nothing, and null entries are skipped by the single-account method.
        if (list == null) {
            return;
        }
        // Each account is saved on its own without a transaction, so one failing row is logged and
        // the rest are still written.
        for (OfficialAccountDetail detail : list) {
            dbSaveOrUpdateOfficialAccountInfo(detail);
        }
    }

    public void dbSaveOrUpdateOfficialAccountInfo(OfficialAccountDetail detail) {
        if (detail == null) {
            return;
        }
        try {
            // The row copies psp_id, uri, conv_id, type and psp_name into columns for the queries
            // below, and keeps the whole account as JSON, which is what reads return. A null uri
            // stays null instead of becoming the text "null".
            db().saveOrUpdate(new OfficialAccountRecord(detail.getPsp_id(), detail.getUri() == null ? null : String.valueOf(detail.getUri()),
                    detail.getConv_id(), detail.getType(), detail.getPsp_name(), ClientResourceUtils.turnObjectToJsonParams(detail)));
        } catch (Exception e) {
            Log.w(TAG, "saving official account " + detail.getPsp_id() + " failed", e);
        }
    }

    public void dbModOfficialAccountInfo(OfficialAccountDetail detail) {
        // Modifying is the same save-or-update as saving.
        dbSaveOrUpdateOfficialAccountInfo(detail);
    }

    public void dbDeleteOfficialAccountInfo(long pspId) {
        try {
            // Rows are matched on the psp_id column.
            db().delete(OfficialAccountRecord.class, WhereBuilder.b("psp_id", "=", pspId));
        } catch (Exception e) {
            Log.w(TAG, "deleting official account " + pspId + " failed", e);
        }
    }

    /** The kept accounts of the type (every one for OfficialAccountAll), by name; count -1: all. */
    public List<OfficialAccountDetail> dbGetMyOfficialAccount(OfficialAccountType type, int offset, int count) {
        // The type column holds the string saved from getType(), so the filter matches only when
        // type.getValue() equals that stored string.
        Selector selector = Selector.from(OfficialAccountRecord.class).orderBy("psp_name");
        // A null type, like OfficialAccountAll, applies no filter.
        if (type != null && type != OfficialAccountType.OfficialAccountAll) {
            selector.where("type", "=", type.getValue());
        }
        // offset and count reach the query unchecked.
        return find(selector.limit(count).offset(offset));
    }

    public List<OfficialAccountDetail> dbSearchOfficialAccount(String keyword, int index, int count) {
        // keyword goes inside %...% unescaped, so % or _ in it act as wildcards, and a null
        // keyword becomes the pattern %null%.
        return find(Selector.from(OfficialAccountRecord.class).where("psp_name", "LIKE", "%" + keyword + "%")
                .orderBy("psp_name").limit(count).offset(index));
    }

    public OfficialAccountDetail dbGetOfficialAccountInfo(Long pspId) {
        // A null id returns null without touching the database.
        return pspId == null ? null : first(Selector.from(OfficialAccountRecord.class).where("psp_id", "=", pspId));
    }

    public OfficialAccountDetail dbGetOfficialAccountByConvID(String convId) {
        // Returns the first matching row, or null when none matches or the read fails.
        return first(Selector.from(OfficialAccountRecord.class).where("conv_id", "=", convId));
    }

    public OfficialAccountDetail dbGetOfficialAccountByUri(String uri) {
        // The uri column holds the decimal string written when saving, so uri must be passed in
        // that form.
        return first(Selector.from(OfficialAccountRecord.class).where("uri", "=", uri));
    }

    private OfficialAccountDetail first(Selector selector) {
        // limit(1) asks for a single row, and because find swallows errors, a failed read looks
        // the same as no match.
        List<OfficialAccountDetail> found = find(selector.limit(1));
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Accounts are rebuilt by parsing each row's JSON column, not from the separate columns.
     */
    private List<OfficialAccountDetail> find(Selector selector) {
        List<OfficialAccountDetail> result = new ArrayList<>();
        try {
            List<OfficialAccountRecord> records = db().findAll(selector);
            if (records != null) {
                for (OfficialAccountRecord record : records) {
                    // An exception on any row ends the loop and is caught below, so the rows
                    // already parsed are still returned.
                    result.add(ClientResourceUtils.stringToObj(record.getJson(), OfficialAccountDetail.class));
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "reading official accounts failed", e);
        }
        return result;
    }

    private DbUtils db() {
        // A DbUtils is requested from ContactDbUtil on every operation; nothing is cached in this
        // class.
        return ContactDbUtil.createDbUtil(mContext);
    }
}

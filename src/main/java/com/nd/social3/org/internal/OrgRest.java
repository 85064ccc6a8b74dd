/*
 * Wraps the REST client in static calls that return the JSON body as a map and turn client and
 * parse failures into DaoException. get and send each build a ClientResource for one URI, run the
 * request and pass the body through toMap. count, page and list build on get by appending $offset
 * and $limit query parameters, and convert maps each list item onto a target class. slice pages an
 * in-memory list the same way. The class keeps no state, so its calls can run in any order.
 */
package com.nd.social3.org.internal;

import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The organisation service's REST calls (under ${OrgBaseUrl}, or the UC service's ${BaseUrl}).
 * Lists answer {"items":[...],"count":n} and are read page by page.
 */
public final class OrgRest {

    public static final String ORG = "${OrgBaseUrl}";
    public static final String UC = "${BaseUrl}";
    /**
     * The page size that list asks for; a page shorter than this ends its loop.
     */
    private static final int PAGE = 100;

    private OrgRest() {
    }

    public static Map<String, Object> get(String uri) throws DaoException {
        try {
            return toMap(new ClientResource(uri).get());
        } catch (ResourceException e) {
            // Wrapping gives callers a single checked exception type, and the client error stays
            // attached as the cause.
            throw new DaoException(e);
        }
    }

    public static Map<String, Object> send(int method, String uri, Map<String, Object> fields) throws DaoException {
        ClientResource cr = new ClientResource(uri);
        // Every entry becomes a request field before the method is chosen, so the fields go with
        // whichever of PATCH, PUT or POST is sent.
        for (Map.Entry<String, Object> field : fields.entrySet()) {
            cr.addField(field.getKey(), field.getValue());
        }
        try {
            // Only PATCH and PUT are matched; any other method code, including an unknown one,
            // sends a POST.
            String response = method == ClientResource.METHOD_PATCH ? cr.patch()
                    : method == ClientResource.METHOD_PUT ? cr.put() : cr.post();
            return toMap(response);
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }

    /** The "count" of a list, read with one item. */
    public static long count(String uri) throws DaoException {
        // The query is appended with '?', which assumes uri has no query of its own. Asking for
        // one item keeps the response small while count still covers the whole list; a missing or
        // non-numeric count gives 0.
        Object count = get(uri + "?$offset=0&$limit=1").get("count");
        return count instanceof Number ? ((Number) count).longValue() : 0;
    }

    /** Every item of a list, as clazz. */
    public static <T> List<T> list(String uri, Class<T> clazz) throws DaoException {
        List<T> result = new ArrayList<>();
        int offset = 0;
        while (true) {
            // Example: 250 items are read as pages at offsets 0, 100 and 200, with sizes 100, 100
            // and 50, and the 50-item page ends the loop. With exactly 200 items a third request
            // returns an empty page, and that page stops the loop.
            List<T> page = page(uri, clazz, offset, PAGE);
            result.addAll(page);
            if (page.size() < PAGE) {
                return result;
            }
            offset += PAGE;
        }
    }

    /** One page of a list, as clazz. */
    @SuppressWarnings("unchecked")
    public static <T> List<T> page(String uri, Class<T> clazz, int offset, int limit) throws DaoException {
        // A response without an items list gives an empty result rather than an error.
        Object items = get(uri + "?$offset=" + offset + "&$limit=" + limit).get("items");
        List<T> result = new ArrayList<>();
        if (items instanceof List) {
            for (Object item : (List<Object>) items) {
                result.add(convert(item, clazz));
            }
        }
        return result;
    }

    public static <T> T convert(Object value, Class<T> clazz) throws DaoException {
        try {
            // Turning the parsed value back into JSON text lets the target class's JSON mapping
            // apply to plain maps and lists.
            return JsonUtils.json2pojo(JsonUtils.obj2json(value), clazz);
        } catch (IOException e) {
            throw new DaoException(Status.CONNECTOR_ERROR_UNKNOWN, e.getMessage(), e);
        }
    }

    private static Map<String, Object> toMap(String json) throws DaoException {
        try {
            Map<String, Object> map = JsonUtils.json2map(json);
            // A null parse result becomes an empty, unmodifiable map, so callers such as count can
            // call get on it without a null check.
            return map == null ? Collections.<String, Object>emptyMap() : map;
        } catch (IOException e) {
            throw new DaoException(Status.CONNECTOR_ERROR_UNKNOWN, e.getMessage(), e);
        }
    }

    /** The part of items from offset, at most limit long (all the rest when limit is 0 or less). */
    public static <T> List<T> slice(List<T> items, int offset, int limit) {
        // offset is clamped into 0..size, so a negative offset starts at 0 and an offset past the
        // end gives an empty list. Example: with 10 items, offset 8 and limit 5, from is 8 and to
        // is min(10, 13) = 10, so two items are returned.
        int from = Math.max(0, Math.min(offset, items.size()));
        int to = limit <= 0 ? items.size() : Math.min(items.size(), from + limit);
        // The copy detaches the result from items, because subList returns only a view.
        return new ArrayList<>(items.subList(from, to));
    }
}

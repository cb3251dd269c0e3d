// In-process stand-in for LeanCloud's old Android SDK (com.avos.avoscloud), written for this app.
package com.avos.avoscloud;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AVQuery<T extends AVObject> {
    private final String className;
    private final Map<String, Object> where = new HashMap<>();

    public AVQuery(String className) {
        this.className = className;
    }

    public AVQuery<T> whereEqualTo(String key, Object value) {
        where.put(key, value);
        return this;
    }

    @SuppressWarnings("unchecked")
    public void findInBackground(final FindCallback<T> callback) {
        // The conditions and the network state are taken when the call is made, not when the
        // worker runs it. Only equality conditions exist.
        final Map<String, Object> conditions = new HashMap<>(where);
        final AVException offline = AVObject.offline();
        AVObject.WORKER.execute(new Runnable() {
            public void run() {
                if (offline != null) {
                    callback.internalDone(null, offline);
                    return;
                }
                List<T> list = new ArrayList<>();
                for (Map.Entry<String, Map<String, Object>> row : AVObject.table(className).entrySet()) {
                    if (AVObject.matches(row.getKey(), row.getValue(), conditions)) {
                        // Each result is a fresh copy of the stored row.
                        AVObject object = new AVObject(className);
                        object.objectId = row.getKey();
                        object.data.putAll(row.getValue());
                        list.add((T) object);
                    }
                }
                callback.internalDone(list, null);
            }
        });
    }

    public void deleteAllInBackground(final DeleteCallback callback) {
        final Map<String, Object> conditions = new HashMap<>(where);
        final AVException offline = AVObject.offline();
        AVObject.WORKER.execute(new Runnable() {
            public void run() {
                if (offline != null) {
                    callback.internalDone(null, offline);
                    return;
                }
                Iterator<Map.Entry<String, Map<String, Object>>> rows = AVObject.table(className).entrySet().iterator();
                while (rows.hasNext()) {
                    Map.Entry<String, Map<String, Object>> row = rows.next();
                    if (AVObject.matches(row.getKey(), row.getValue(), conditions)) {
                        rows.remove();
                    }
                }
                callback.internalDone(null, null);
            }
        });
    }
}

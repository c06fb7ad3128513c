// Stand-in for the host platform, which loads this bank plug-in; only what the plug-in calls.
package kd.ebg.receipt.common.framework.services.receipt;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The host's storage of the receipt infos read from each task's files, held in memory.
 */
public class EBCReceiptInfoJsonService {
    private final Map<Long, List<Map<String, String>>> infosByTask = new ConcurrentHashMap<>();

    public void save(long taskId, Map<String, String> receiptInfo) {
        infosByTask.computeIfAbsent(taskId, id -> new ArrayList<>()).add(receiptInfo);
    }

    public List<Map<String, String>> selectByTaskId(long taskId) {
        return infosByTask.getOrDefault(taskId, new ArrayList<>());
    }
}

// Stand-in for the host platform, which loads this bank plug-in; only what the plug-in calls.
package kd.ebg.receipt.common.framework.services.receipt;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.ebg.receipt.common.model.receipt.DownloadListDetail;

/**
 * The host's storage of each task's receipt files, held in memory.
 */
public class DownloadListDetailService {
    private final Map<Long, List<DownloadListDetail>> detailsByTask = new ConcurrentHashMap<>();

    /**
     * Replaces the task's details with these, keyed by their refId.
     */
    public void save(long refId, List<DownloadListDetail> details) {
        details.forEach(detail -> detail.setRefId(refId));
        detailsByTask.put(refId, new ArrayList<>(details));
    }

    public List<DownloadListDetail> selectByRefId(long refId) {
        return new ArrayList<>(detailsByTask.getOrDefault(refId, new ArrayList<>()));
    }
}

package BrileRa;

/**
 * Implemented in Java and called by the native core.
 */
public interface AccNotifyService {
    /**
     * Events arrive from Go once this is passed to startMpMetricService.
     */
    void notifyStatus(long code, String meta);
    void notifyDisableAcc(DisableAccEvent evt);
    void notifyEnableAcc(EnableAccEvent evt);
    void notifyBestProbeAddr(BestProbeAddrEvent evt);
    void notifyMetricOutput(MetricOutput ev);
}

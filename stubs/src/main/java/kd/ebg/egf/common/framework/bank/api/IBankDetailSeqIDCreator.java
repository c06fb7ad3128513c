// Stand-in for the host platform, which loads this bank plug-in; only what the plug-in calls.
package kd.ebg.egf.common.framework.bank.api;

public interface IBankDetailSeqIDCreator {
}

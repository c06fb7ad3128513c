// Stand-in for the host platform, which loads this bank plug-in; only what the plug-in calls.
package kd.ebg.receipt.business.receipt.bank.task;

import java.time.LocalDate;

/**
 * A task as the host hands it to a receipt service.
 */
public class BankReceiptHandleRequest {
    private long taskId;
    private Integer taskStatus;
    private String bankLoginId;
    private String bankVersionId;
    private String accNo;
    private LocalDate transDate;

    public static BankReceiptHandleRequest builder() {
        return new BankReceiptHandleRequest();
    }

    public BankReceiptHandleRequest taskId(long taskId) {
        this.taskId = taskId;
        return this;
    }

    public BankReceiptHandleRequest taskStatus(Integer taskStatus) {
        this.taskStatus = taskStatus;
        return this;
    }

    public BankReceiptHandleRequest bankLoginId(String bankLoginId) {
        this.bankLoginId = bankLoginId;
        return this;
    }

    public BankReceiptHandleRequest bankVersionId(String bankVersionId) {
        this.bankVersionId = bankVersionId;
        return this;
    }

    public BankReceiptHandleRequest accNo(String accNo) {
        this.accNo = accNo;
        return this;
    }

    public BankReceiptHandleRequest transDate(LocalDate transDate) {
        this.transDate = transDate;
        return this;
    }

    public BankReceiptHandleRequest build() {
        return this;
    }

    public long getTaskId() {
        return taskId;
    }

    public Integer getTaskStatus() {
        return taskStatus;
    }

    public String getBankLoginId() {
        return bankLoginId;
    }

    public String getBankVersionId() {
        return bankVersionId;
    }

    public String getAccNo() {
        return accNo;
    }

    public LocalDate getTransDate() {
        return transDate;
    }
}

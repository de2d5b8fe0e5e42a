package ak.im.module;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import base.ApiResponse;

/**
 * One page of a user's workflows (app/workflowlist), newest first.
 */
public class ApprovalListBean extends ApiResponse {
    @SerializedName("workflowlist")
    private List<WorkflowlistBean<Object>> workflowlist;

    public List<WorkflowlistBean<Object>> getWorkflowlist() {
        return workflowlist;
    }

    /**
     * One row of the list. T is the type of the workflow's form, which the rows do not carry.
     */
    public static class WorkflowlistBean<T> {
        @SerializedName("workflowid")
        private String workflowid;
        @SerializedName("name")
        private String name;
        @SerializedName("creator")
        private String creator;
        @SerializedName("create_time")
        private long createTime;
        @SerializedName("state")
        private String state;

        public String getWorkflowid() {
            return workflowid;
        }

        public String getName() {
            return name;
        }

        public String getCreator() {
            return creator;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getState() {
            return state;
        }
    }
}

/*
 * Gson decodes the marks reply for one student and lab. The marks screen reads the record's value,
 * description and verified and recheck flags to decide which labels and buttons to show.
 */
package c.hackathon.labsmarksstudent.APIModels;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of getLabMarkStudent: the student's marks record for one lab, or an empty list when
 * none has been entered.
 */
public class StudentMarks {

    @SerializedName("marks")
    private List<Mark> marks;

    public List<Mark> getMarks() {
        return marks;
    }

    public static class Mark {

        /**
         * Sent back as marks_id when verifying or asking for a recheck; an id of 5 goes out as the
         * text "5".
         */
        @SerializedName("id")
        private Integer id;
        /**
         * Boxed Double, so 15 in the JSON shows as "15.0".
         */
        @SerializedName("marks")
        private Double marks;
        /**
         * May be null, in which case the screen shows "No Description Available".
         */
        @SerializedName("description")
        private String description;
        @SerializedName("verified")
        private Boolean verified;
        /**
         * For unverified marks, null and false both leave the verify and recheck buttons shown,
         * while true shows the recheck-pending label instead.
         */
        @SerializedName("recheck_request")
        private Boolean recheckRequest;

        public Integer getId() {
            return id;
        }

        public Double getMarks() {
            return marks;
        }

        public String getDescription() {
            return description;
        }

        public Boolean getVerified() {
            return verified;
        }

        public Boolean getRecheckRequest() {
            return recheckRequest;
        }
    }
}

/*
 * Maps a GPS tracking response: a top-level status and message, and a Data block with the
 * employee, the date or date range, the expected ping interval, the list of logged points and a
 * coverage summary. There are no setters or annotations, so values can arrive only through
 * reflection-based JSON parsing, which matches keys to these field names exactly. Renaming a field
 * silently drops its value. Keys that are absent leave numbers at 0 and strings and lists null, so
 * check getLogs() and getSummary() before using them.
 */
package com.teltetix.aboxadmin.model;

import java.util.List;

public class GpsTrackingResponse {

    private String status;
    private String message;
    private Data data;

    // Getters
    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    // ================= Data =================
    public static class Data {

        private String empid;
        private String date;
        private String date_range;
        private String emp_name;
        /**
         * Minutes between expected location pings; it reads as 0 when the key is missing.
         */
        private int expected_interval_min;
        private List<LogItem> logs;
        private Summary summary;

        public String getEmpid() {
            return empid;
        }

        public String getEmp_name() {
            return emp_name;
        }

        public String getDate() {
            return date;
        }

        public String getDate_range() {
            return date_range;
        }

        public int getExpected_interval_min() {
            return expected_interval_min;
        }

        public List<LogItem> getLogs() {
            return logs;
        }

        public Summary getSummary() {
            return summary;
        }

        // ================= Log Item =================
        public static class LogItem {

            private String type;
            private String datetime;
            /**
             * Coordinates are kept as strings, so callers must parse them before any map or
             * distance work, and that parsing can fail on empty or malformed values.
             */
            private String latitude;
            private String longitude;
            private String address;
            private String note;
            private int duration_min;

            public String getType() {
                return type;
            }

            public String getDatetime() {
                return datetime;
            }

            public String getLatitude() {
                return latitude;
            }

            public String getLongitude() {
                return longitude;
            }

            public String getAddress() {
                return address;
            }

            public String getNote() {
                return note;
            }

            public int getDuration_min() {
                return duration_min;
            }
        }

        // ================= Summary =================
        public static class Summary {

            /**
             * Counts cover the whole requested period. data_completeness_percent is a double, so a
             * value such as 87.5 keeps its fraction.
             */
            private int expected_pings;
            private int recorded_pings;
            private int missing_periods;
            private int total_missing_min;
            private double data_completeness_percent;
            private String remarks;
            private String first_log;
            private String last_log;

            public int getExpected_pings() {
                return expected_pings;
            }

            public int getRecorded_pings() {
                return recorded_pings;
            }

            public int getMissing_periods() {
                return missing_periods;
            }

            public int getTotal_missing_min() {
                return total_missing_min;
            }

            public double getData_completeness_percent() {
                return data_completeness_percent;
            }

            public String getRemarks() {
                return remarks;
            }

            public String getFirst_log() {
                return first_log;
            }

            public String getLast_log() {
                return last_log;
            }
        }
    }
}

package cn.norrovia.statistics.entry;

/** One queued statistics record: its row id in the store and its data. */
public class ULStatisticsBean {
    private final int id;
    private final String data;

    public ULStatisticsBean(int id, String data) {
        this.id = id;
        this.data = data;
    }

    public int getId() {
        return id;
    }

    public String getData() {
        return data;
    }
}

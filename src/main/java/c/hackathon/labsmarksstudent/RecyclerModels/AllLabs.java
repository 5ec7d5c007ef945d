/*
 * Mutable holder for one lab card, filled through setters from a decoded lab and read back when
 * the list binds it. Every value is kept as display-ready text except the leaderboard flag.
 */
package c.hackathon.labsmarksstudent.RecyclerModels;

/**
 * One lab card. Max and avg hold the display labels, created_at the server's timestamp used for
 * sorting.
 */
public class AllLabs {

    /**
     * id stays text so it can go straight into the marks screen's "labId" extra.
     */
    private String lab, max, avg, id, created_at;
    /**
     * Primitive, so a card whose flag was never set reads false; the value is forwarded as the
     * marks screen's leaderboard extra.
     */
    private boolean leaderboard;

    public String getLab() {
        return lab;
    }

    public void setLab(String lab) {
        this.lab = lab;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public String getAvg() {
        return avg;
    }

    public void setAvg(String avg) {
        this.avg = avg;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public boolean getLeaderboard() {
        return leaderboard;
    }

    public void setLeaderboard(boolean leaderboard) {
        this.leaderboard = leaderboard;
    }
}

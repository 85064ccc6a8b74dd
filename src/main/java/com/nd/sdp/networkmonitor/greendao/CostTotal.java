package com.nd.sdp.networkmonitor.greendao;

/**
 * The time (ms) each phase took over all attempts of a request.
 */
public class CostTotal {

    /**
     * Each field sums one phase over all attempts, e.g. dns of 120 and 80 gives 200.
     */
    public int block;
    public int dns;
    public int tssl;
    public int first;
    public int end;

    public void addBlock(int value) {
        block += value;
    }

    public void addDns(int value) {
        dns += value;
    }

    public void addTssl(int value) {
        tssl += value;
    }

    public void addFirst(int value) {
        first += value;
    }

    public void addEnd(int value) {
        end += value;
    }

    /** @return true when no phase took any time */
    public boolean isEmpty() {
        // A request whose phases were not timed, or all took 0 ms.
        return block == 0 && dns == 0 && tssl == 0 && first == 0 && end == 0;
    }
}

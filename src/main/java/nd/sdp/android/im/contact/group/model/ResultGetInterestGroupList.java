/*
 * Wraps a paged reply of interest groups: the total count plus the "items" array, whose elements
 * Jackson builds as InterestGroupDetail objects.
 */
package nd.sdp.android.im.contact.group.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

/**
 * 获取分类下的兴趣群组结果结构
 */
public class ResultGetInterestGroupList {
    /** 群组数量 */
    @JsonProperty("total")
    private int total;
    
    /** 项目数据 */
    @JsonProperty("items")
    @JsonDeserialize(contentAs=InterestGroupDetail.class)
    private List<InterestGroupDetail> list;
    
    public ResultGetInterestGroupList(){}
    
    /**
     * 获取群组数量
     * @return 群组数量
     */
    public int getTotal() {
        return total;
    }
    
    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Returns the field as it is, which stays null when the payload had no items key.
     */
    public List<InterestGroupDetail> getList() {
        return list;
    }

    public void setList(List<InterestGroupDetail> list) {
        this.list = list;
    }


}

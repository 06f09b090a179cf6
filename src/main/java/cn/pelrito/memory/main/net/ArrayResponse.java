/*
 * Adds paging fields (current page, total and page size) to the base response.
 */
package cn.pelrito.memory.main.net;

import com.calvemex.common.base.net.response.BaseResponse;

public class ArrayResponse<T>  extends BaseResponse<T>{
    public int currentPage;
    public int total;
    public int limit;
}

/*
 * Gson model for one page of a video list response: paging fields plus a list of entries, each
 * with channel, id, owner and title strings. Both Retrofit calls in VIdeolist_fetching_details
 * return this type.
 */
package com.veltaza.allvideodownloader.VIdeoInformation;

import com.google.gson.annotations.SerializedName;

public class Model_Videolist_json {

   /**
    * Boxed types stay null when a key is absent from the JSON, so callers must null-check before
    * unboxing.
    */
   @SerializedName("explicit")
   private Boolean explicit;
   @SerializedName("has_more")
   private Boolean hasMore;
   @SerializedName("limit")
   private Integer limit;
   @SerializedName("total")
   private Integer total;
   @SerializedName("page")
   private Integer page;
   /**
    * java.util.List is spelled out because the inner class List hides that name in this class; the
    * field stays null if the response has no list key.
    */
   @SerializedName("list")
   private java.util.List<List> list = null;

   public Boolean getExplicit() {
      return explicit;
   }

   public Boolean getHasMore() {
      return hasMore;
   }

   public Integer getLimit() {
      return limit;
   }

   public java.util.List<List> getList() {
      return list;
   }

   public Integer getPage() {
      return page;
   }

   public Integer getTotal() {
      return total;
   }

   public void setExplicit(Boolean explicit) {
      this.explicit = explicit;
   }

   public void setHasMore(Boolean hasMore) {
      this.hasMore = hasMore;
   }

   public void setLimit(Integer limit) {
      this.limit = limit;
   }

   public void setList(java.util.List<List> list) {
      this.list = list;
   }

   public void setPage(Integer page) {
      this.page = page;
   }

   public void setTotal(Integer total) {
      this.total = total;
   }

   /**
    * One element of the list array, filled from its channel, id, owner and title keys; it is a
    * non-static inner class.
    */
   public  class List {

      @SerializedName("channel")
      private String channel;
      @SerializedName("id")
      private String id;
      @SerializedName("owner")
      private String owner;
      @SerializedName("title")
      private String title;

      public String getChannel() {
         return channel;
      }

      public String getId() {
         return id;
      }

      public String getOwner() {
         return owner;
      }

      public String getTitle() {
         return title;
      }

      public void setChannel(String channel) {
         this.channel = channel;
      }

      public void setId(String id) {
         this.id = id;
      }

      public void setOwner(String owner) {
         this.owner = owner;
      }

      public void setTitle(String title) {
         this.title = title;
      }
   }


}

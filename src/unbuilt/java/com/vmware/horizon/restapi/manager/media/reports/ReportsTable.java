package com.vmware.horizon.restapi.manager.media.reports;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;
import com.vmware.horizon.restapi.manager.media.Link;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.net.URI;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <pre>
 * {
 *   "header": [
 *     "Message1",
 *     "Message2"
 *   ],
 *   "headerArg": [
 *     "InsertedIntoMessage1",
 *     "InsertedIntoMessage2"
 *   ],
 *   "data": [
 *     [
 *       "Value1",
 *       "1234567890"
 *     ],
 *     [
 *       "Value2",
 *       "0987654321"
 *     ]
 *   ]
 * }
 * </pre>
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
@ApiModel(description = "Represents a report table response")
public class ReportsTable extends AbstractMediaType {

   public static final String MEDIA_TYPE_NAME =
         "application/vnd.vmware.horizon.manager.reports.table+json";

   private String[] header;
   private String[] headerArg;
   private List<List<String>> data;

   /**
    * Prevent instantiation.
    */
   private ReportsTable() {
      super();
   }

   /**
    * Construct a report table object.
    *
    * @param header the headers for each column, as i18n messages.
    * @param headerArg the values of any positional arguments for the header messages (max one per
    * header).
    * @param data the table rows. Each row contains the reports data as an array of elements. The
    * number of elements in each row varies depending on which report has been requested. Refer to
    * the 'header' property that defines the number of elements and their name.
    */
   public ReportsTable(@Nonnull String[] header, @Nonnull String[] headerArg,
         @Nonnull List<List<String>> data) {
      this();
      this.header = header;
      this.headerArg = headerArg;
      this.data = data;
   }

   @ApiModelProperty("The headers for each column, as i18n messages")
   @Nonnull
   public String[] getHeader() {
      return header;
   }

   public void setHeader(@Nonnull String[] header) {
      this.header = header;
   }

   @ApiModelProperty("The values of any positional arguments for the header messages (max one per header)")
   @Nonnull
   public String[] getHeaderArg() {
      return headerArg;
   }

   public void setHeaderArg(@Nullable String[] headerArg) {
      this.headerArg = headerArg;
   }

   @ApiModelProperty("The table rows. Each row contains the reports data as an array of elements. The number of elements in each " +
         "row varies depending on which report has been requested. Refer to the 'header' property that defines the number of elements " +
         "and their name.")
   @Nonnull
   public List<List<String>> getData() {
      return data;
   }

   public void setData(@Nonnull List<List<String>> data) {
      this.data = data;
   }

   /**
    * Sets the URI of the next table page.
    *
    * @param nextHref the next page URI.
    */
   public void setNextURI(URI nextHref) {
      addLink("next", new Link(nextHref));
   }

   /**
    * Sets the URI of the previous table page.
    *
    * @param prevHref the previous page URI.
    */
   public void setPreviousURI(URI prevHref) {
      addLink("prev", new Link(prevHref));
   }

   /**
    * Get to the next table page URI.
    *
    * @return The next table page URI.
    */
   @JsonIgnore
   public URI getNextURI() {
      return getUri("next");
   }

   /**
    * Get the previous table page URI.
    *
    * @return The previous table page URI.
    */
   @JsonIgnore
   public URI getPreviousURI() {
      return getUri("prev");
   }

}

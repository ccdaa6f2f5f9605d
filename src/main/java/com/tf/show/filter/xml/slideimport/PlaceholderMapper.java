/*
 * Converts placeholder type and size attribute strings into integer codes by comparing them with
 * the STPlaceholderType and STPlaceholderSize values.
 */
package com.tf.show.filter.xml.slideimport;

import com.tf.show.filter.xml.type.STPlaceholderSize;
import com.tf.show.filter.xml.type.STPlaceholderType;

public final class PlaceholderMapper {

   /**
    * A null or unrecognized type falls back to 9, the same code returned for object, chart and
    * diagram, so a missing type attribute reads as an object placeholder.
    */
   public static int toPlaceholderType(String name) {
      if (name != null) {
         if (name.equals(STPlaceholderType.TITLE.value())) {
            return 1;
         } else if (name.equals(STPlaceholderType.BODY.value())) {
            return 2;
         } else if (name.equals(STPlaceholderType.CENTERED_TITLE.value())) {
            return 7;
         } else if (name.equals(STPlaceholderType.SUBTITLE.value())) {
            return 8;
         } else if (name.equals(STPlaceholderType.DATE_AND_TIME.value())) {
            return 3;
         } else if (name.equals(STPlaceholderType.SLIDE_NUMBER.value())) {
            return 4;
         } else if (name.equals(STPlaceholderType.FOOTER.value())) {
            return 5;
         } else if (name.equals(STPlaceholderType.HEADER.value())) {
            return 6;
         } else if (name.equals(STPlaceholderType.OBJECT.value())
               || name.equals(STPlaceholderType.CHART.value())) {
            return 9;
         } else if (name.equals(STPlaceholderType.TABLE.value())) {
            return 11;
         } else if (name.equals(STPlaceholderType.CLIP_ART.value())) {
            return 12;
         } else if (name.equals(STPlaceholderType.DIAGRAM.value())) {
            return 9;
         } else if (name.equals(STPlaceholderType.MEDIA.value())) {
            return 14;
         } else if (name.equals(STPlaceholderType.SLIDE_IMAGE.value())) {
            return 15;
         } else if (name.equals(STPlaceholderType.PICTURE.value())) {
            return 16;
         }
      }
      
      return 9;
   }


   /**
    * A null, full or unrecognized size gives 0; half gives 1 and quarter gives 2.
    */
   public static int toPlaceholderSize(String name) {
      // Full is tested first only to skip the other comparisons; it ends at the same 0 as an
      // unknown name.
      if (name != null && !name.equals(STPlaceholderSize.FULL.value())) {
         if (name.equals(STPlaceholderSize.HALF.value())) {
            return 1;
         } else if (name.equals(STPlaceholderSize.QUARTER.value())) {
            return 2;
         }
      }
      return 0;
   }
}

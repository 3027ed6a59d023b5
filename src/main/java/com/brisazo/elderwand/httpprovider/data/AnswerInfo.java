/*
 * An answer by a professor with its creation time; its content carries a CommentType, a series and
 * the text itself.
 */
package com.brisazo.elderwand.httpprovider.data;

import com.brisazo.elderwand.httpprovider.data.enums.CommentType;

public class AnswerInfo {
   public Professor professor;
   public String createdAt;
   public Content content;
   public static class Content {
      public CommentType type;
      public String series;
      public String content;
   }
}

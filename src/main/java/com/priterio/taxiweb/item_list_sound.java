/*
 * Holds one sound entry: a File, a sound name, a put value and a title, all set by the
 * constructor. The three strings have getters and setters. The File has neither and is reachable
 * only through the package-visible field.
 */
package com.priterio.taxiweb;

import java.io.File;

public class item_list_sound {
    File file;
        String name_sound;
        String put;
        String title;



        public item_list_sound(File file,String name_sound,String put,String title) {
            super();

            this.file= file;
            this.name_sound=name_sound;
            this.put=put;
            this.title=title;
        }
        public String get_put_sound() {
            return put;
        }
        public String getTitle() {
            return title;
        }

        public String get_name_sound() {

            return name_sound;
        }
        public void setTitle(String title) {
            this.title = title;
        }
        public void set_name_sound(String s) {
            this.name_sound=s;
        }
        public void set_put_sound(String s) {
            this.put=s;
        }

    }

/*
 * Lists background music tracks, each giving its asset name through getName.
 */
package miroTo;

public enum MUSICS {
    MAIN{
        @Override
        public String getName() {
            return "remiliaDunBGM";
        }
    };

    public abstract String getName();
}

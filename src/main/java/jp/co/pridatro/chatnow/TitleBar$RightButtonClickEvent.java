package jp.co.pridatro.chatnow;

/**
 * Posted when the right title-bar button is tapped; fragmentName may be null.
 */
public class TitleBar$RightButtonClickEvent {
        public String fragmentName;

        public TitleBar$RightButtonClickEvent(String fragmentName) {
            this.fragmentName = fragmentName;
        }
    }

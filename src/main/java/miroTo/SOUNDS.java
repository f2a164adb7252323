/*
 * Lists sound effects; each constant overrides getName to return its asset name, the constant's
 * name in lower case, for example ITEMGET0 gives "itemget0".
 */
package miroTo;

public enum SOUNDS {
	/**
	 * Each constant needs its own body, since getName is abstract and has no shared default.
	 */
	DECIDE{
		@Override
		public String getName() {
			return "decide";
		}
	}
			,CANCEL{
		@Override
		public String getName() {
			return "cancel";
		}
	}
			,BUSH{
		@Override
		public String getName() {
			return "bush";
		}
	},
	SWING{
		@Override
		public String getName() {
			return "swing";
		}
	}
			,STOP0{
		@Override
		public String getName() {
			return "stop0";
		}
	}
			,STOP1{
		@Override
		public String getName() {
			return "stop1";
		}
	}
			,STOP2{
		@Override
		public String getName() {
			return "stop2";
		}
	}
			,SLIDE{
		@Override
		public String getName() {
			return "slide";
		}
	}
			,WEAR{
		@Override
		public String getName() {
			return "wear";
		}
	}
			,CLOCK{
		@Override
		public String getName() {
			return "clock";
		}
	}
			,FAILED{
		@Override
		public String getName() {
			return "failed";
		}
	}
			,CUR{
		@Override
		public String getName() {
			return "cur";
		}
	}
			,SELECT{
		@Override
		public String getName() {
			return "select";
		}
	}
			,BIGDECIDE{
		@Override
		public String getName() {
			return "bigdecide";
		}
	}
			,ITEMGET0{
		@Override
		public String getName() {
			return "itemget0";
			
		}
	}
			,ITEMGET1{
		@Override
		public String getName() {
			return "itemget1";
			
		}
	}
	
			,ITEMGET2{
		@Override
		public String getName() {
			return "itemget2";
			
		}
	}
	
			,MINIINFO{
		@Override
		public String getName() {
			return "miniinfo";
			
		}
	}
	
			,MINISTART{
		@Override
		public String getName() {
			return "ministart";
			
		}
	}
	
			,MINIFINISH{
		@Override
		public String getName() {
			return "minifinish";
			
		}
	}
	
			,DON{
		@Override
		public String getName() {
			return "don";
			
		}
	}
	
			,MEKURI{
		@Override
		public String getName() {
			return "mekuri";
			
		}
	}
	
			,SLOTSTART{
		@Override
		public String getName() {
			return "slotstart";
			
		}
	}
	
			,TALK{
		@Override
		public String getName() {
			return "talk";
			
		}
	}
	
			,BUY{
		@Override
		public String getName() {
			return "buy";
			
		}
	}
	
	/**
	 * Ends the constant list; adding a sound means a new constant with a getName body before it.
	 */
	;
	
	/**
	 * Declared abstract so the compiler rejects any constant without a name.
	 */
	public abstract String getName();
}

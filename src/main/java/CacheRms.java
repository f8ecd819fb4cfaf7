/**
 * Reads record 1 once in open; get then returns that cached array.
 */
public class CacheRms extends BasicRms {
  byte[] cachedData;
  
  public void open() {
  	super.open();
    cachedData = super.get();
  }
  
  public byte[] get() {
    return cachedData;
  }
}

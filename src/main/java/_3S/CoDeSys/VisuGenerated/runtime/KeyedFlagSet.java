/*
 * Records which (index, ComponentId) pairs have been seen. Each pair is a key in a HashMap whose
 * values are always null, so contains returns true after add, and a repeated add changes nothing.
 */
package _3S.CoDeSys.VisuGenerated.runtime;

import app.core.ComponentId;

import java.util.HashMap;

/**
 * This class is a set of key based flags.
 * 
 *
 */
public class KeyedFlagSet
{
  private static class PairKey
  {
    private int     index   ; 
    private ComponentId  type    = new ComponentId(); 
    
    public PairKey(int index, ComponentId type)
    {
      this.index = index;
      this.type  = type;
    }

    public final int getIndex() 
    {
      return index;
    }

    public final ComponentId getType() 
    {
      return type;
    }
    
    
    
    @Override
    public boolean equals(Object obj)
    {
      PairKey other = (PairKey)(obj instanceof PairKey ? obj : null);
      if ( null == other )
      {
        return false;
      }
      // Two keys are equal when both index and type match, which agrees with hashCode, the XOR of
      // both hashes.
      return other.type.equals(this.type) && other.index==this.index;
    }
    
    @Override
    public int hashCode()
    {
      return this.type.hashCode() ^ new Integer(this.index).hashCode();
    }
  }
  
  private HashMap<PairKey, Object> entries;
  
  public KeyedFlagSet()
  {
    this.entries = new HashMap<PairKey, Object>();
  }
  
  public final boolean contains(int index, ComponentId type)
  {
    return this.entries.containsKey(new PairKey(index, type));
  }
  
  public final void add(int index, ComponentId type)
  {
    this.entries.put(new PairKey(index, type), null);
  }
}

/*
 * XStream converter that maps ResponseCodeEnum constants to and from four-letter codes in XML.
 * Marshal and unmarshal use the same four pairs, so a supported value survives a round trip.
 */
package stone.application.xml.converter;

import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.converters.enums.EnumConverter;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import stone.application.xml.enums.ResponseCodeEnum;

public class ResponseCodeConverter extends EnumConverter {

	@Override
	public boolean canConvert(Class type) {
		// Matches only the exact enum class, not subclasses or other enums.
		return type == ResponseCodeEnum.class;
	}
	
	@Override
	public void marshal( Object source, HierarchicalStreamWriter writer, MarshallingContext context ) {
	    // A source that matches none of the four constants writes no value at all.
	    if (source == ResponseCodeEnum.Declined) {
	      writer.setValue( "DECL" );
	    } else if (source == ResponseCodeEnum.Approved) {
	      writer.setValue( "APPR" );
	    } else if (source == ResponseCodeEnum.PartialApproved) {
	      writer.setValue( "PART" );
	    } else if (source == ResponseCodeEnum.TechnicalError) {
	      writer.setValue( "TECH" );
	    }
	}

	@Override
	public Object unmarshal( HierarchicalStreamReader reader, UnmarshallingContext context ) {
	    // Comparison is case-sensitive, so "appr" does not match "APPR".
	    String value = reader.getValue();
	    if (value.equals( "DECL" )) {
	      return ResponseCodeEnum.Declined;
	    } else if (value.equals( "APPR" )) {
	      return ResponseCodeEnum.Approved;
	    } else if (value.equals( "PART" )) {
	      return ResponseCodeEnum.PartialApproved;
	    } else if (value.equals( "TECH" )) {
	      return ResponseCodeEnum.TechnicalError;
	    }

	    // Any unrecognised code, such as "FAIL", unmarshals to null rather than throwing.
	    return null;
	  }

}

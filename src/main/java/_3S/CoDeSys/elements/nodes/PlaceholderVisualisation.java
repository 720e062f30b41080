/*
 * Stands in for a child visualisation that ElementNode could not take from the parsed children. It
 * reports a zero size, draws and handles nothing, answers most queries with null, empty strings,
 * true or 0, and fails only on Update, with a RuntimeException saying the referenced visualization
 * was not found.
 */
package _3S.CoDeSys.elements.nodes;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;
import _3S.CoDeSys.ConvertedIECCode.LongWrapper;
import _3S.CoDeSys.ConvertedIECCode.ShortWrapper;
import _3S.CoDeSys.VisuGenerated.IVisuGeneratedAssemblyObjectFactory;
import _3S.CoDeSys.VisuGenerated.IVisuStructClientData;
import _3S.CoDeSys.VisuGenerated.IVisuStructEvent;
import _3S.CoDeSys.VisuGenerated.IVisuStructFont;
import _3S.CoDeSys.VisuGenerated.IVisuStructPoint;
import _3S.CoDeSys.VisuGenerated.IVisuStructSimpleRectangle;
import _3S.CoDeSys.VisuGenerated.IVisuTextTranslator;
import _3S.CoDeSys.VisuGenerated.IVisu_StructElementInfo;
import _3S.CoDeSys.VisuGenerated.IVisualElementIEC;
import _3S.CoDeSys.VisuGenerated.IVisualisationIEC;
import _3S.CoDeSys.VisuGenerated.VisuRuntimeContext;

final class PlaceholderVisualisation implements IVisualisationIEC {
	private IVisuStructPoint size = null;
	private RuntimeException notFoundError = new RuntimeException();

	public PlaceholderVisualisation(VisuRuntimeContext ctx) {
		// The size is a 0 by 0 point made by the context's assembly factory, so that factory must
		// implement IVisuGeneratedAssemblyObjectFactory.
		size = ((IVisuGeneratedAssemblyObjectFactory)ctx.getAssemblyFactory()).CreateIVisuStructPoint((short)0, (short)0, ctx.getGlobalContext());
		// One exception is created here and the same instance is thrown on every Update call.
		notFoundError = new RuntimeException("Referenced visualization not found");
	}

	@Override
	public boolean SetVisuFlagsInternal(long LONG_flags, long LONG_mask, IGlobalContext globalContext) {
		return true;
	}

	@Override
	public IVisuStructPoint GetSize(IGlobalContext globalContext) {
		return size;
	}

	@Override
	public IVisualElementIEC[] GetElementArray(ShortWrapper pCount, IGlobalContext globalContext) {
		// Returns null rather than an empty array, and pCount is not written.
		return null;
	}

	@Override
	public short[] GetElementIdArray(ShortWrapper pCount, IGlobalContext globalContext) {
		return null;
	}

	@Override
	public IVisuTextTranslator GetTranslator(IGlobalContext globalContext) {
		return null;
	}

	@Override
	public String GetName(boolean FullName, IGlobalContext globalContext) {
		// Both name and namespace are empty strings, not null.
		return "";
	}

	@Override
	public String GetNamespace(IGlobalContext globalContext) {
		return "";
	}

	@Override
	public IVisuStructClientData GetClientData(IGlobalContext globalContext) {
		return null;
	}

	@Override
	public boolean SetClientData(IVisuStructClientData pClientData, IGlobalContext globalContext) {
		return true;
	}

	@Override
	public boolean ContainsPoint(IVisuStructPoint point, IGlobalContext globalContext) {
		// Reports no point as inside, whatever the coordinates.
		return false;
	}

	@Override
	public boolean Paint(long hContext, IGlobalContext globalContext) {
		// Drawing does nothing yet still reports success.
		return true;
	}

	@Override
	public boolean GetTextProperties(IVisuStructFont rFont, LongWrapper pLONG_stringSizeX, LongWrapper pLONG_stringSizeY, IGlobalContext globalContext) {
		return true;
	}

	@Override
	public IVisuStructSimpleRectangle GetSurroundingRect(IGlobalContext globalContext) {
		return null;
	}

	@Override
	public short ElementInfo(IVisu_StructElementInfo pInfo, IGlobalContext globalContext) {
		// Returns 0 and leaves pInfo untouched.
		return 0;
	}

	@Override
	public boolean Destruct(IGlobalContext globalContext) {
		return true;
	}

	@Override
	public boolean Update(IGlobalContext globalContext) {
		// The only failing method: any update of a missing visualisation surfaces as this
		// exception.
		throw(notFoundError);
	}

	@Override
	public boolean Initialize(IVisualisationIEC pVisualization, IGlobalContext globalContext) {
		return true;
	}

	@Override
	public char[] GetText(IGlobalContext globalContext) {
		return null;
	}

	@Override
	public boolean SetStaticState(IGlobalContext globalContext) {
		return true;
	}

	@Override
	public boolean GetUpdateRects(short InvisibleFlag, IGlobalContext globalContext) {
		return true;
	}

	@Override
	public char[] GetTooltip(IGlobalContext globalContext) {
		return null;
	}

	@Override
	public boolean HandleInput(IVisuStructEvent pEvent, IGlobalContext globalContext) {
		// Input is reported as not handled.
		return false;
	}
}

/**
 * Abstract sample stage: process hands a range to fillSamples while fastPath is set, as the
 * constructor leaves it, and otherwise only passes count to setDepth.
 */
abstract class SampleStage extends CanvasHandle
{

	abstract int getLength();

	abstract SampleStage getNextStage();

	abstract SampleStage getPrevStage();

	int depth;
	volatile boolean fastPath;

	abstract void setDepth(int d);

	int getMaxValue()
	{
		return 255;
	}

	abstract void fillSamples(int samples[], int offset, int count);

	final void process(int samples[], int offset, int count)
	{
		if(fastPath)
			fillSamples(samples, offset, count);
		else
			setDepth(count);
	}

	Resource ref;
	SampleStage next;

	public SampleStage()
	{
		fastPath = true;
	}
}
